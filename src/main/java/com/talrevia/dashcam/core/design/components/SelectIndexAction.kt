/*
 * Action bound to one fixed index; invoking it writes that index into the shared MutableIntState.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.MutableIntState

private class SelectIndexAction(
    private val index: Int,
    private val state: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        writeIntState(state, index)
    }
}

private fun writeIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}
