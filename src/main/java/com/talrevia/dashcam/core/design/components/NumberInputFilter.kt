/*
 * Filters each text-field edit before writing it into the shared TextFieldValue state. In numeric
 * mode the raw text goes through toFormattedNumber with maxLength; otherwise edits within
 * maxLength are kept as typed and longer ones are refused.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.talrevia.dashcam.core.design.utils.toFormattedNumber

private class NumberInputFilter(
    private val numeric: Boolean,
    private val maxLength: Int,
    private val state: MutableState<TextFieldValue>,
) {
    fun onValueChange(value: TextFieldValue) {
        val text = value.text
        val nextValue = if (numeric) {
            val formatted = text.toFormattedNumber(maxLength)
            readTextFieldValue(state).copy(
                text = formatted,
                selection = TextRange(formatted.length),
            )
        } else if (text.length <= maxLength) {
            value
        } else {
            // Refused edit: the stored value is written back unchanged, so the field keeps its
            // previous text and cursor.
            readTextFieldValue(state).copy(selection = readTextFieldValue(state).selection)
        }
        writeTextFieldValue(state, nextValue)
    }
}

private fun readTextFieldValue(state: MutableState<TextFieldValue>): TextFieldValue = state.value

private fun writeTextFieldValue(state: MutableState<TextFieldValue>, value: TextFieldValue) {
    state.value = value
}
