package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2

/**
 * Computes an "all checked" flag from the current checkbox state and shows the content text, the
 * checkboxes with their nested sub-checkboxes, and an optional terms label.
 */
@Composable
fun CheckboxPopup(
    title: String = "",
    contentText: AnnotatedString,
    checkboxInfos: List<CheckboxInfo>,
    termsViewText: String,
    cancelable: Boolean = true,
    termsCentered: Boolean = false,
    requireAllChecked: Boolean = true,
    backgroundColor: Color = gray100,
    termsLabel: String = "",
    termsAlign: TextAlign? = null,
    positiveText: String,
    negativeText: String = "",
    onPositiveClick: (allChecked: Boolean) -> Unit,
    onCheckedChange: (allChecked: Boolean) -> Unit = {},
) {
    val allNecessaryInClient = checkboxInfos.filter { it.isNecessary }
    // Only one level of nesting is collected, so sub-checkboxes of sub-checkboxes are never
    // examined.
    val allNecessaryInProgress = checkboxInfos.flatMap { it.subCheckboxes }.filter { it.isNecessary }

    val isClientNecessaryChecked = allNecessaryInClient.all { it.isChecked }
    val isProgressNecessaryChecked = allNecessaryInProgress.all { it.isChecked }

    // Without requireAllChecked, this requires every top-level box regardless of isNecessary, and
    // sub-checkboxes are ignored. With two top-level boxes, one necessary and checked and one
    // optional and unchecked, the result is false here but true under requireAllChecked.
    val allChecked = if (!requireAllChecked) checkboxInfos.all { it.isChecked }
    else if (allNecessaryInClient.isNotEmpty() || allNecessaryInProgress.isNotEmpty()) {
        isClientNecessaryChecked && isProgressNecessaryChecked
    } else true

    // Without requireAllChecked the positive button is always enabled, and the caller decides from
    // the flag it receives.
    val isButtonEnable = if (requireAllChecked) allChecked else true

    BasePopup(
        positiveText = positiveText,
        negativeText = negativeText,
        title = title,
        buttonCount = 2,
        backgroundColor = backgroundColor,
        positiveState = isButtonEnable,
        onPositiveClick = { onPositiveClick(allChecked) },
        onNegativeClick = { onCheckedChange(allChecked) },
        cancelable = cancelable,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With no title, the content text serves as the heading and gets the larger, darker
            // style. With a title, it drops to body text.
            var titleStyle = MaterialTheme.typography.title2_2
            var titleColor = gray900
            if (title.isNotBlank()) {
                titleStyle = MaterialTheme.typography.body2_2
                titleColor = gray600
            }
            Text(
                text = contentText,
                color = titleColor,
                textAlign = TextAlign.Center,
                style = titleStyle
            )

            Spacer(modifier = Modifier.size(24.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The label goes above the checkboxes when centered, below them otherwise
                if (termsLabel.isNotBlank() && termsCentered) {
                    Text(
                        text = termsLabel,
                        color = gray500,
                        textAlign = termsAlign,
                        style = MaterialTheme.typography.body2_2
                    )
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    checkboxInfos.forEach { infoInClient ->
                        Column(
                            modifier = Modifier.width(IntrinsicSize.Max),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Every checkbox, at either level, gets the same termsViewText label.
                            PopupLabeledCheckbox(
                                checkboxInfo = infoInClient,
                                label = termsViewText
                            )
                            infoInClient.subCheckboxes.forEach { infoInProgress ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    PopupLabeledCheckbox(
                                        checkboxInfo = infoInProgress,
                                        label = termsViewText
                                    )
                                }
                            }
                        }
                    }
                }

                if (termsLabel.isNotBlank() && !termsCentered) {
                    Text(
                        text = termsLabel,
                        color = gray500,
                        textAlign = termsAlign,
                        style = MaterialTheme.typography.body2_2
                    )
                }
            }
        }
    }
}
