package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.GeofenceHistoryResponse

class GeofenceHistoriesLoadedReducer(
    private val response: GeofenceHistoryResponse,
    private val model: ShockHistoryViewModel
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    /**
     * Replaces geofenceHistories wholesale, so an empty response list empties it. Progress is switched off
     * as a side effect on every call.
     */
    override fun invoke(state: ShockHistoryViewModel.State): ShockHistoryViewModel.State {
        val list = response.geofenceHistoryList.map { GeofenceHistoryItem(it.asDomain()) }
        val newState = state.copy(geofenceHistories = list)
        model.setProgressState(false)
        return newState
    }
}
