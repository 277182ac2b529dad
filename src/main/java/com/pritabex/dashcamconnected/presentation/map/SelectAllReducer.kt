/*
 * State reducer for the select-all toggle: true copies the whole historyList into selectedItems,
 * false empties it, and isSelectedAll follows the flag.
 */
package com.pritabex.dashcamconnected.presentation.map

/**
 * 전체 선택
 */
internal class SelectAllReducer(
    private val selectAll: Boolean,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(
            isSelectedAll = selectAll,
            selectedItems = if (selectAll) state.historyList else emptyList()
        )
    }
}
