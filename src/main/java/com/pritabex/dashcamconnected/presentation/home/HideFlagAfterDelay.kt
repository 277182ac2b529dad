/*
 * Waits 200 ms, then sets the given Compose flag to false; if the coroutine is cancelled during
 * the wait, the flag stays set.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideFlagAfterDelay(state: MutableState<Boolean>) {
    delay(200)
    state.value = false
}
