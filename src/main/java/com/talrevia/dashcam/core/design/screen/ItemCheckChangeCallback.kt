/*
 * Keeps a shared selection list in step with item checkboxes and reports after each change whether
 * every listed item is selected, which suits a select-all state.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

internal class ItemCheckChangeCallback(
    private val selectedItems: SnapshotStateList<ShockHistoryUiData>,
    private val onSelectedChange: (Boolean) -> Unit,
    private val items: List<ShockHistoryUiData>
) : (ShockHistoryUiData, Boolean) -> Unit {
    fun toggleItem(item: ShockHistoryUiData, checked: Boolean) {
        if (checked) {
            selectedItems.add(item)
        } else {
            selectedItems.remove(item)
        }
        // With an empty items list, containsAll returns true, so true is reported.
        onSelectedChange(selectedItems.containsAll(items))
    }

    override fun invoke(item: ShockHistoryUiData, checked: Boolean) {
        toggleItem(item, checked)
    }
}
