/*
 * Converts a loaded shocks response into State, wrapping each history entry as a list item, then
 * clears progress and calls the loaded callback.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.ShocksResponse
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

internal class ShocksLoadedReducer(
    private val response: ShocksResponse,
    private val model: ShockHistoryViewModel,
    private val onLoaded: () -> Unit
) : (State) -> State {
    override fun invoke(state: State): State {
        val shocksInfo = response.result.asDomain()
        val shockHistories = shocksInfo.histories.map { ShockHistoryItem(it) }
        return state.copy(
            shocksInfo = shocksInfo,
            shockHistories = shockHistories
        ).also {
            model.setProgressState(false)
            onLoaded()
        }
    }
}
