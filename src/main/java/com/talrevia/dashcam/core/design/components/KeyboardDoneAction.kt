/*
 * Handles the keyboard Done action by hiding the soft keyboard when a controller exists, then
 * passing the current text and flag to onSubmit.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

private class KeyboardDoneAction(
    private val controller: SoftwareKeyboardController?,
    private val onSubmit: (String, Boolean) -> Unit,
    private val textState: MutableState<TextFieldValue>,
    private val flagState: MutableState<Boolean>,
) {
    fun onDone(scope: KeyboardActionScope) {
        controller?.hide()
        // Both states are read when Done fires, so onSubmit gets the latest typed text and the
        // latest flag rather than values captured at construction.
        onSubmit(readTextFieldValue(textState).text, readFlag(flagState))
    }
}

private fun readTextFieldValue(state: MutableState<TextFieldValue>): TextFieldValue = state.value

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value
