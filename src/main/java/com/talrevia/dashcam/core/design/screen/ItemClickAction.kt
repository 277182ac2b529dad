package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import androidx.compose.runtime.MutableState

/**
 * Lambda representing a click action for a shock history item.
 *
 * @param onItemClick Callback triggered when the item is clicked
 * @param data The specific shock history data
 */
class ItemClickAction(
    private val onItemClick: (ShockHistoryUiData) -> Unit,
    private val data: ShockHistoryUiData
) : () -> Unit {
    /**
     * The item is fixed at construction, so each row reports its own data.
     */
    override fun invoke() {
        onItemClick(data)
    }
}

// The select-mode aware tap of a shock history row (locked rows ignore taps; a tap while playing stops playback).
internal class SelectableItemClickAction(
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
