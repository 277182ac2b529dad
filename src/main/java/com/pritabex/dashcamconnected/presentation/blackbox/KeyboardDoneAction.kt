/*
 * invoke forwards to onKeyboardDone, which reads the text from the MutableState when the action
 * fires, so onDone gets whatever the field holds at that moment, not a value captured at
 * construction.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 키보드 액션이 발생하면 키보드를 내리고 onDone을 호출합니다.
 */
internal class KeyboardDoneAction(
    private val controller: SoftwareKeyboardController?,
    private val onDone: (String) -> Unit,
    private val fieldValue: MutableState<TextFieldValue>
) : (KeyboardActionScope) -> Unit {
    fun onKeyboardDone(
        @Suppress("unused")
        keyboardActionScope: KeyboardActionScope
    ) {
        // A null controller only skips hiding; onDone still runs.
        controller?.hide()
        onDone(fieldValue.getFieldValue().text)
    }

    override fun invoke(scope: KeyboardActionScope) {
        onKeyboardDone(scope)
    }
}
