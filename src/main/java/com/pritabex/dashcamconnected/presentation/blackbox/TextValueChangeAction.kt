/*
 * Value-change callback that hands each new TextFieldValue, with its text, selection and
 * composition, to setFieldValue on the held MutableState.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TextValueChangeAction(private val state: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    fun onValueChange(it: TextFieldValue) {
        state.setFieldValue(it)
    }

    override fun invoke(value: TextFieldValue) {
        onValueChange(value)
    }
}
