package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.bodyLong2
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600

/**
 * One checkbox row. Terms-style rows are padded 4dp on the left and end with an underlined link
 * showing termsViewText.
 */
@Composable
internal fun PopupLabeledCheckbox(
    info: CheckboxInfo,
    termsViewText: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (info.isTermsStyleLabel) {
            Spacer(Modifier.width(4.dp))
        }

        // Exactly one sub-checkbox gets a struck-through label with no checkbox icon. Zero or
        // several get the full clickable checkbox.
        if (info.subCheckboxes.isEmpty() || info.subCheckboxes.size > 1) {
            LabeledCheckbox(
                labelResId = info.checkboxLabel,
                labelColor = info.checkboxLabelColor,
                labelStyleProvider = info.checkboxLabelStyle,
                iconStyle = info.checkboxStyle,
                checked = info.isChecked,
                onClick = info.onCheckedChange,
                onClickLabel = info.onClickLabel,
            )
        } else {
            CheckboxLabel(
                labelResId = info.checkboxLabel,
                labelStyleProvider = info.checkboxLabelStyle,
                labelColor = info.checkboxLabelColor,
                interactionSource = remember { MutableInteractionSource() },
                lineThrough = true,
                onClickLabel = info.onClickLabel,
            )
        }

        if (info.isTermsStyleLabel) {
            Spacer(modifier = Modifier.width(4.dp))
            // A null onClickView still leaves the link clickable; the tap then does nothing.
            Text(
                text = termsViewText,
                modifier = Modifier
                    .clickable { info.onClickView?.invoke() }
                    .padding(4.dp),
                color = gray500,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodyLong2,
            )
        }
    }
}

@Composable
internal fun RadioButtonPopup(
    labels: List<String>,
    description: String,
    positiveText: String,
    negativeText: String,
    onPositiveClick: (index: Int) -> Unit,
    onNegativeClick: () -> Unit
) {

    // The first label starts selected. With an empty labels list, positive still reports index 0.
    var selectedIndex by remember { mutableIntStateOf(0) }

    // Keyed only on onPositiveClick. The lambda reads the state at click time, so it reports the
    // latest selection without being rebuilt on each change.
    val onPositive = remember(onPositiveClick) {
        { onPositiveClick(selectedIndex) }
    }

    BasePopup(
        positive = positiveText,
        negative = negativeText,
        title = "",
        positiveEnable = true,
        onPositive = onPositive,
        onNegative = onNegativeClick
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 26.5.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            labels.forEachIndexed { index, item ->
                val onClick = remember(index) {
                    {
                        selectedIndex = index
                    }
                }
                Row(
                    modifier = Modifier.clickable(onClick = onClick),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    DrawableImage(
                        imageResId = if (selectedIndex == index) {
                            R.drawable.conre_selection_radio_sel
                        } else {
                            R.drawable.conre_selection_radio_nor
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    AutoSizeText(
                        text = item,
                        color = gray600,
                        style = MaterialTheme.typography.body2,
                        fontSize = MaterialTheme.typography.body2.fontSize,
                        maxLines = 1,
                    )
                }
                // Gaps go only between rows, so three labels give two 12dp gaps. The description
                // below adds its own 12dp gap.
                if (index != labels.lastIndex) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
            // A blank or whitespace-only description draws nothing, not even the gap above it.
            if (description.isNotBlank()) {
                Spacer(modifier = Modifier.height(12.dp))
                AutoSizeText(
                    text = description,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = gray500,
                    style = MaterialTheme.typography.body2,
                    fontSize = MaterialTheme.typography.body2.fontSize,
                )
            }
        }
    }
}
