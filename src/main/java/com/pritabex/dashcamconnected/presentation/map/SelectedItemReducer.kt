/*
 * Adds one item to the selection or removes it, then recomputes select-all.
 */
package com.pritabex.dashcamconnected.presentation.map

/**
 * 아이템 선택/선택 해제
 */
internal class SelectedItemReducer(
    private val intent: MapHistoryViewModel.Intent.OnChangeSelectedItem,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        val selectedItems = if (intent.isSelected) {
            state.selectedItems + setOf(intent.item)
        } else {
            state.selectedItems - setOf(intent.item)
        }

        // Select-all is judged by count alone: with 3 entries in historyList, selecting the third
        // item makes it true, and any removal makes it false.
        return state.copy(
            isSelectedAll = state.historyList.size == selectedItems.size,
            selectedItems = selectedItems,
        )
    }
}
