/*
 * Stores a switch or checkbox's new checked value in a Boolean MutableState, which drives
 * recomposition.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.MutableState

private class BooleanStateSetter(
    private val state: MutableState<Boolean>,
) {
    fun onCheckedChange(value: Boolean) {
        writeFlag(state, value)
    }
}

private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
