/*
 * Two Compose text inputs built on BasicTextField, each keeping its own TextFieldValue for cursor
 * and selection while reporting plain strings to the caller through onTextChanged.
 * AppReviewTextField is a bordered multi-line box with a length counter; it requests focus shortly
 * after it first appears. TextField is an underlined single-row input with an optional hint, help
 * text, clear icon and a numeric "km" mode selected by isDistance. In both, the caller owns the
 * text: each edit is filtered locally and passed to onTextChanged. A LaunchedEffect keyed on the
 * incoming string copies the caller's value back into the local field state. Two previews show
 * each input wired to a local state variable.
 */
package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.bottomTab
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.removeEmojis
import com.talrevia.dashcam.core.design.utils.toFormattedNumber
import com.talrevia.dashcam.core.design.utils.underline
import kotlinx.coroutines.delay

@Composable
fun AppReviewTextField(
    inputText: String, modifier: Modifier = Modifier,
    placeholder: String = "", maxLength: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onTextChanged: (String) -> Unit,
) {
    // Created once, because remember has no key: the text is clipped to maxLength and the cursor
    // is placed at its end. For example, a 250-character inputText with maxLength 200 starts as
    // 200 characters with the cursor at 200.
    var fieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = inputText.take(maxLength),
                selection = TextRange(inputText.take(maxLength).length)
            )
        )
    }
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it runs only on first composition; after a 100 ms delay it requests focus
    // through the requester attached to the Column.
    LaunchedEffect(Unit) {
        delay(100)
        focusRequester.requestFocus()
    }

    // Re-syncs the local value whenever the caller passes a different inputText, clipping it to
    // maxLength. The previous selection is kept as it was.
    LaunchedEffect(inputText) {
        fieldValue = fieldValue.copy(text = inputText.take(maxLength))
    }

    Column(
        modifier = Modifier
            .then(modifier)
            .border(
                width = 1.dp,
                color = gray200,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
            .focusRequester(focusRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight with fill = false lets the input area take at most the space left in the Column,
        // without being forced to fill it, so the counter below stays visible.
        Box(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The placeholder depends on the caller's inputText rather than the local fieldValue,
            // so it disappears once the caller stores a non-empty string.
            if (placeholder.isNotBlank() && inputText.isEmpty()) {
                Text(
                    text = placeholder,
                    modifier = Modifier.fillMaxWidth(),
                    color = gray200,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.title2_2
                )
            }

            // Each edit runs through removeEmojis and is then cut to maxLength, and the cursor is
            // always moved to the end. With maxLength 5, typing "abcdef" yields "abcde" with the
            // cursor at 5. The caller is notified before the local state changes.
            BasicTextField(
                value = fieldValue,
                onValueChange = {
                    val sanitizedText = it.text.removeEmojis().take(maxLength)
                    val newValue = it.copy(text = sanitizedText, selection = TextRange(sanitizedText.length))
                    onTextChanged(newValue.text)
                    fieldValue = newValue
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 110.dp),
                textStyle = MaterialTheme.typography.title2_2.copy(
                    color = gray900,
                    textAlign = TextAlign.Start,
                ),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The counter reads the local text length. For example, 12 characters with maxLength
            // 200 shows "12/200".
            Text(
                text = "${fieldValue.text.length}/$maxLength",
                color = gray400,
                style = MaterialTheme.typography.bottomTab
            )
        }
    }
}

@Composable
fun TextField(
    modifier: Modifier = Modifier, text: String = "", maxLength: Int = 20, hint: String = "",
    helpText: String = "", isDistance: Boolean = false, keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    trailingContent: (@Composable () -> Unit)? = null,
    onTextChanged: (String) -> Unit,
) {
    // As in AppReviewTextField, this is only the initial value: the text is clipped to maxLength
    // and the cursor sits at the end.
    var fieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = text.take(maxLength),
                selection = TextRange(text.take(maxLength).length)
            )
        )
    }

    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // This pressed state comes from the same interactionSource given to the clear icon's
    // clickable, so it tracks presses on that icon only.
    val isPressed by interactionSource.collectIsPressedAsState()

    // A blank text always gives gray200, whatever isError is. Otherwise subRed is used when
    // isError is set and mainBlue when it is not.
    val currentTextUnderlineColor = if (text.isBlank()) gray200 else {
        if (isError) subRed else mainBlue
    }

    // In distance mode the whole value is replaced and the cursor moved to the end. Otherwise only
    // the text is swapped and the existing selection kept. Unlike the initial value, this path
    // does not apply maxLength.
    LaunchedEffect(text) {
        fieldValue = if (isDistance) {
            TextFieldValue(
                text = text,
                selection = TextRange(text.length)
            )
        } else {
            fieldValue.copy(text = text)
        }
    }

    // onFocusChanged keeps isFocused up to date; the clear icon below depends on it.
    Box(
        modifier = modifier
            .focusRequester(FocusRequester())
            .onFocusChanged { isFocused = it.isFocused },
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Row(
                modifier = Modifier
                    .underline(currentTextUnderlineColor)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // trailingContent is drawn first in the Row, before the input, and only outside
                // distance mode.
                if (trailingContent != null && !isDistance) {
                    trailingContent()
                }

                Box(
                    modifier = Modifier
                        .padding(
                            start = 0.dp, top = 12.dp,
                            end = 8.dp, bottom = 12.dp
                        )
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The hint aligns to the end in distance mode, so it lines up with the
                    // right-aligned number before the "km" label.
                    if (hint.isNotBlank() && text.isEmpty()) {
                        Text(
                            text = hint,
                            modifier = Modifier.fillMaxWidth(),
                            color = gray200,
                            textAlign = if (isDistance) TextAlign.End else TextAlign.Start,
                            style = MaterialTheme.typography.title2_2
                        )
                    }

                    BasicTextField(
                        value = fieldValue,
                        onValueChange = { newFieldValue ->
                            val inputText = newFieldValue.text
                            val newValue = if (isDistance) {
                                // In distance mode every edit goes through toFormattedNumber with
                                // maxLength. The result replaces the previous text and the cursor
                                // moves to its end, whatever the edit's own selection was.
                                val filteredNumber = inputText.toFormattedNumber(maxLength)

                                fieldValue.copy(
                                    text = filteredNumber,
                                    selection = TextRange(filteredNumber.length)
                                )
                            } else {
                                // In text mode an edit is taken whole when it fits. Otherwise it
                                // is dropped and the previous value kept. With the default
                                // maxLength 20, pasting to 21 characters leaves the text
                                // unchanged, and onTextChanged receives the old text again.
                                if (inputText.length <= maxLength) {
                                    newFieldValue
                                } else {
                                    fieldValue.copy(selection = fieldValue.selection)
                                }
                            }

                            onTextChanged(newValue.text)
                            fieldValue = newValue
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = MaterialTheme.typography.title2_2.copy(
                            color = gray900,
                            textAlign = if (isDistance) TextAlign.End else TextAlign.Start
                        ),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = false,
                        maxLines = 1,
                    )
                }

                // A fixed unit label after the input, shown only in distance mode.
                if (isDistance) {
                    Text(
                        text = "km",
                        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                        color = mainBlue,
                        style = MaterialTheme.typography.title2_2
                    )
                }

                // The clear icon shows only in text mode while the field holds non-blank text and
                // has focus. Its bitmap switches between the pressed and normal drawables using
                // isPressed.
                if (!isDistance && text.isNotBlank() && isFocused) {
                    val currentResId = if (isPressed) R.drawable.conre_ic_close_filled_sel else R.drawable.conre_ic_close_filled_nor

                    // Clicking only calls onTextChanged(""). The field empties when the caller
                    // stores that value and passes it back as text, which triggers the
                    // LaunchedEffect above.
                    Image(
                        painter = BitmapPainter(ImageBitmap.imageResource(currentResId)),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(
                                start = 0.dp, top = 0.dp,
                                end = 16.dp, bottom = 0.dp
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) { onTextChanged("") }
                    )
                }
            }

            // The help text turns subRed only when there is non-blank text and isError is set.
            // Otherwise it stays gray600, matching the underline's rule of staying neutral while
            // empty.
            if (helpText.isNotBlank()) {
                Text(
                    text = helpText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    color = if (text.isNotBlank() && isError)subRed else gray600,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.caption1_2
                )
            }
        }
    }
}

/**
 * A preview that holds the review text in local state with a 200-character limit, so typing
 * updates the counter.
 */
@Composable
@Preview
private fun AppReviewTextFieldPreview() {
    Column(
        modifier = Modifier
            .background(white)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        var text by remember { mutableStateOf("") }

        AppReviewTextField(
            modifier = Modifier.width(320.dp),
            inputText = text,
            placeholder = "Placeholder",
            maxLength = 200,
            onTextChanged = { text = it }
        )
    }
}

/**
 * A preview where isError is true for any text except "right word", so non-blank input shows a red
 * underline and red help text until that exact phrase is typed.
 */
@Composable
@Preview
private fun TextFieldPreview() {
    Column(
        modifier = Modifier
            .background(white)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        var text by remember { mutableStateOf("") }

        TextField(
            modifier = Modifier.width(320.dp),
            text = text,
            hint = "Placeholder",
            helpText = "HELP TEXTTEXT",
            isDistance = false,
            isError = text != "right word",
            onTextChanged = { text = it }
        )
    }
}
