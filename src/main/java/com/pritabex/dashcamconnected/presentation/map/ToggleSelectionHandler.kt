/*
 * Toggles the selection of the row at index, with -1 meaning none, and also hides the popup and
 * clears dragging.
 */
package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ToggleSelectionHandler(
    private val index: Int,
    private val selectedIndex: MutableIntState,
    private val isPopupVisible: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val current = selectedIndex.readIntState()
        // Example: selected 3, index 3 gives -1; selected 3, index 5 gives 5.
        selectedIndex.writeIntState(if (current == index) -1 else index)
        isPopupVisible.writeBooleanState(false)
        isDragging.writeBooleanFlag(false)
    }
}
