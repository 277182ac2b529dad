package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

/**
 * Lambda representing the content of a shock history item.
 *
 * @param items Items shown in the list
 * @param isSelectionMode Whether selection mode is active
 * @param isSelectable Whether this item is selectable
 * @param selectedItems Currently selected items
 * @param onClick Click callback
 * @param onItemClick Callback for item click event
 * @param onLogIdClick Callback for log ID click event
 * @param onSelect Selection callback
 * @param onLongClick Callback when long-clicked
 * @param onSelectionChange Callback when selection changes
 * @param onItemSecondaryClick Callback for secondary click events
 */
class ShockHistoryItemContentLambda(
    private val items: List<ShockHistoryUiData>,
    private val isSelectionMode: Boolean,
    private val isSelectable: Boolean,
    private val selectedItems: List<ShockHistoryUiData>,
    private val onClick: () -> Unit,
    private val onItemClick: (ShockHistoryUiData) -> Unit,
    private val onLogIdClick: (String) -> Unit,
    private val onSelect: (ShockHistoryUiData) -> Unit,
    private val onLongClick: () -> Unit,
    private val onSelectionChange: (ShockHistoryUiData, Boolean) -> Unit,
    private val onItemSecondaryClick: (ShockHistoryUiData) -> Unit,
) {
    /**
     * Draws the row at index, which must lie within items. The scope parameter is not used here.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val shockHistoryItem = items[index]
        // Item-specific callbacks are wrapped so each one reports this row's data. onClick,
        // onSelect and onLongClick pass through unchanged and are shared by every row. The whole
        // selectedItems list is passed, not a per-row flag.
        ShockHistoryItem(
            data = shockHistoryItem,
            isSelectionMode = isSelectionMode,
            isSelectable = isSelectable,
            isSelected = selectedItems,
            onClick = onClick,
            onItemClick = ItemClickAction(onItemClick, shockHistoryItem),
            onLogIdClick = LogIdClickAction(onLogIdClick, shockHistoryItem),
            onSelect = onSelect,
            onLongPress = onLongClick,
            onSelectionChange = SelectionChangeAction(onSelectionChange, shockHistoryItem),
            onSecondaryClick = ItemSecondaryClickAction(onItemSecondaryClick, shockHistoryItem)
        )
    }
}
