/*
 * State reducer for a finished delete: it leaves edit mode, clears the selection and takes the
 * deleted entries out of historyList.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.HistoryInfo

/**
 * 삭제할 주행기록 삭제
 */
internal class HistoryRemovedReducer(
    private val removed: List<HistoryInfo>,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        // Subtraction matches entries by equals, so [a, b, c] minus {b} gives [a, c]; removed
        // entries that are not in the list are ignored.
        return state.copy(
            isEditMode = false,
            isSelectedAll = false,
            selectedItems = emptyList(),
            historyList = state.historyList - removed.toSet(),
        )
    }
}
