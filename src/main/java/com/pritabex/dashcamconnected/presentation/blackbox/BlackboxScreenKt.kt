package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.BasePopup
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.utils.dpToSp

// Popup in which the user enters a promotion code for the blackbox.
@Composable
fun InputPromotionCodePopup(
    titleText: String,
    descriptionText: String = "",
    placeholderText: String = "",
    errorText: String = "",
    positiveText: String,
    negativeText: String,
    onPositiveClick: (String) -> Unit,
    onNegativeClick: () -> Unit,
) {
    // Starts empty with the cursor at 0. Remembered, so typed text survives recomposition but is
    // reset when the popup leaves composition.
    val textInput = remember {
        mutableStateOf(TextFieldValue("", selection = TextRange(0)))
    }
    // The positive action reads the current text when clicked rather than capturing it, so it is
    // rebuilt only when onPositiveClick changes.
    BasePopup(
        titleText = titleText,
        positiveText = positiveText,
        negativeText = negativeText,
        onClickPositive = remember(onPositiveClick) { { onPositiveClick.invoke(textInput.getFieldValue().text) } },
        onClickNegative = onNegativeClick
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // The same remembered FocusRequester must be both attached to the field and requested, or
        // requestFocus has nothing to target.
        val focusRequester = remember { mutableStateOf(FocusRequester()) }
        // Keyed on Unit, so focus is requested once when the content first composes, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            focusRequester.value.requestFocus()
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The default empty description is blank, so nothing is drawn, but the 24dp spacer
            // below always stays.
            if (descriptionText.isNotBlank()) {
                Text(
                    text = descriptionText,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.body2_2,
                    color = gray500,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .border(1.dp, gray100, shape = RoundedCornerShape(4.dp))
                    .defaultMinSize(minHeight = 48.dp)
            ) {
                Row(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 8.dp,
                        top = 12.dp,
                        bottom = 14.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the field all width the row has left, so long codes scroll
                    // inside it rather than widening the border box.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .weight(1f)
                    ) {
                        // onValueChange is remembered without keys, which holds because the state
                        // it writes to is itself remembered for the popup's lifetime.
                        BasicTextField(
                            value = textInput.getFieldValue(),
                            onValueChange = remember { textInput.getTextValueChangeAction() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester.value),
                            textStyle = MaterialTheme.typography.body2_2.copy(
                                color = gray900,
                                textAlign = TextAlign.Start
                            ),
                            keyboardOptions = KeyboardOptions.Default,
                            keyboardActions = KeyboardActions(
                                onDone = remember(keyboardController, onPositiveClick) {
                                    // Rebuilt when the keyboard controller or callback changes.
                                    // The text is read when Done fires, so it is the same value
                                    // the positive button would submit.
                                    textInput.getKeyboardDoneAction(
                                        keyboardController,
                                        onPositiveClick
                                    )
                                }
                            ),
                            singleLine = true
                        )
                        // Placeholder shown while nothing has been typed
                        if (textInput.getFieldValue().text.isBlank()) {
                            // Drawn in the same TopStart box as the field, so it sits where typed
                            // text would appear. Whitespace-only input still counts as blank and
                            // keeps it visible.
                            Text(
                                text = placeholderText,
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.body2_2,
                                color = gray200,
                                textAlign = TextAlign.Start
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The 4dp spacer above is kept even when there is no error, so the layout height
            // changes only by the error text.
            if (errorText.isNotBlank()) {
                Text(
                    text = errorText,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.caption1_2.copy(lineHeight = 20.dpToSp()),
                    color = subRed
                )
            }
        }
    }
}

/**
 * Writes only when the new value differs from the held one.
 */
private fun MutableState<TextFieldValue>.getTextValueChangeAction(): (TextFieldValue) -> Unit =
    { currentTextFieldValue ->
        if (this.value != currentTextFieldValue) this.value = currentTextFieldValue
    }

// Hides the keyboard and submits the entered code when the keyboard's done action fires
private fun MutableState<TextFieldValue>.getKeyboardDoneAction(
    keyboardController: SoftwareKeyboardController?,
    onPositiveClick: (String) -> Unit,
): KeyboardActionScope.() -> Unit = {
    keyboardController?.hide()
    onPositiveClick.invoke(this@getKeyboardDoneAction.getFieldValue().text)
}
