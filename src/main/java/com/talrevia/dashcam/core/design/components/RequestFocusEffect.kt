/*
 * Suspend block for a coroutine effect that asks the FocusRequester currently held in state for
 * focus, reading it when the block runs.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class RequestFocusEffect(
    private val state: MutableState<FocusRequester>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.value.requestFocus()
    }
}
