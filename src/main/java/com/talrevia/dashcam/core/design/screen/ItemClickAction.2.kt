package com.talrevia.dashcam.core.design.screen

import androidx.compose.runtime.MutableState

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

internal class ItemClickAction(
    private val isLocked: Boolean,
    private val isSelectMode: Boolean,
    private val selectedItems: List<ShockHistoryUiData>,
    private val item: ShockHistoryUiData,
    private val onSelectedChange: (Boolean) -> Unit,
    private val onClick: (() -> Unit)?,
    private val isPlaying: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Locked items ignore every tap, including selection toggles.
        if (isLocked) return

        if (isSelectMode) {
            // Inverts the current state: a selected item reports unchecked, an unselected one
            // checked.
            val isChecked = !selectedItems.contains(item)
            onSelectedChange(isChecked)
        } else {
            // While playing, a tap only stops playback; onClick runs on the next tap.
            if (isPlaying.value) {
                isPlaying.value = false
            } else {
                onClick?.invoke()
            }
        }
    }
}
