/*
 * Coroutine effect that reads the FocusRequester held in the MutableState through
 * getFocusRequester and asks it for focus; the scope argument is ignored.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * 저장된 FocusRequester로 포커스를 요청합니다.
 */
internal class FocusRequestEffect(
    private val state: MutableState<FocusRequester>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val requester = state.getFocusRequester()
        requester.requestFocus()
    }
}
