/*
 * Lays out a form section and a top bar with Compose. CarInfoRegisterContents stacks a header, a
 * large value text, a divider, a description and a numeric text field, all read from string
 * resources. The field gets inputCarNumber as its text and passes edits to onTextChanged, so the
 * typed value is held by the caller. CarInfoRegisterHeader places a close button at the right
 * edge, or an empty 48dp box when it is hidden.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.components.text.TextField
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.title4_1

@Composable
fun CarInfoRegisterContents(
    @StringRes headerRes: Int,
    @StringRes valueRes: Int,
    @StringRes descriptionRes: Int,
    @StringRes labelRes: Int,
    @StringRes hintRes: Int,
    inputCarNumber: String,
    isError: Boolean,
    countryCode: String,
    onTextChanged: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = headerRes),
            color = gray400,
            style = MaterialTheme.typography.title2_1,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The valueRes text gets title4_1's font size explicitly, along with that style, and may
        // use at most four lines.
        AutoSizeText(
            text = stringResource(valueRes),
            color = gray900,
            fontSize = MaterialTheme.typography.title4_1.fontSize,
            maxLines = 4,
            style = MaterialTheme.typography.title4_1,
        )

        // The 40dp top and 20dp bottom padding sets the gap between the value block and the
        // description below it.
        HorizontalDivider(
            modifier = Modifier.padding(top = 40.dp, bottom = 20.dp),
            thickness = 1.dp,
            color = gray100,
        )

        Text(
            text = stringResource(descriptionRes),
            color = gray900,
            style = MaterialTheme.typography.title2_2,
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field is the only child of the Row, so weight(1f) gives it the Row's full width.
            // KeyboardType.Number only asks for a numeric keyboard and does not filter what is
            // typed.
            TextField(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 20.dp)
                    .weight(1f),
                text = inputCarNumber,
                helpText = stringResource(labelRes),
                hint = stringResource(hintRes),
                isError = isError,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                ),
                trailingContent = if (countryCode.isBlank()) {
                    // Blank means empty or whitespace only, so "" or "  " passes no trailing slot
                    // at all.
                    null
                } else {
                    {
                        // For a countryCode of "82", the trailing text reads "82) ".
                        Text(
                            text = countryCode + ") ",
                            color = gray900,
                            style = MaterialTheme.typography.title2_2,
                        )
                    }
                },
                onTextChanged = onTextChanged,
            )
        }
    }
}

/**
 * The close button's look follows its own press state, and a click is forwarded to onClickClose.
 */
@Composable
fun CarInfoRegisterHeader(
    showCloseButton: Boolean,
    onClickClose: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // remember keeps one interaction source across recompositions, so the collected press
        // state is tied to the same button each time. It is created even when the button is
        // hidden.
        val closeButtonInteractionSource = remember { MutableInteractionSource() }
        val isPressed by closeButtonInteractionSource.collectIsPressedAsState()

        if (showCloseButton) {
            // The drawable switches to the sel variant only while the button is being pressed.
            DrawableImageButton(
                resId = if (isPressed) R.drawable.conre_ic_close_black_sel else R.drawable.conre_ic_close_black_nor,
                interactionSource = closeButtonInteractionSource,
                onClick = onClickClose,
            )
        } else {
            // The Box wraps its content's height, so this spacer gives the bar a 48dp height when
            // the button is absent.
            Spacer(modifier = Modifier.size(48.dp))
        }
    }
}
