/*
 * State reducer for a loaded driving history list: it replaces historyList as a whole, marks init
 * finished and sets isLiveHistory, which ThumbnailClickNavigator passes on as isLive.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo

/**
 * 주행기록 목록 조회
 */
internal class HistoryListLoadedReducer(
    private val historyList: List<LiveHistoryInfo>,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(
            isFinishInit = true,
            isLiveHistory = true,
            historyList = historyList,
        )
    }
}
