/*
 * Callback that reports the picker's current index to onSelected, reading it at invocation time.
 */
package com.talrevia.dashcam.core.design.components

import com.sd.lib.compose.wheel_picker.FWheelPickerState

private class WheelSelectionCallback(
    private val onSelected: (Int) -> Unit,
    private val state: FWheelPickerState,
) : () -> Unit {
    override fun invoke() {
        onSelected(state.currentIndexSnapshot)
    }
}
