/*
 * State reducer for loaded parking history: it stores the list in the same historyList used for
 * driving history and clears isLiveHistory, which tells the two apart.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo

/**
 * 주차기록 목록 조회
 */
internal class ParkingHistoryLoadedReducer(
    private val parkingHistories: List<ParkingHistoryInfo.ParkingHistory>,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(
            isFinishInit = true,
            isLiveHistory = false,
            historyList = parkingHistories,
        )
    }
}
