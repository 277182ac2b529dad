/*
 * Converts the result of a purchase simulation response into its domain form with asDomain and
 * stores it as the state's simulation info. Every other state field keeps its current value.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.PurchaseSimulationResponse
import com.pritabex.dashcamconnected.presentation.base.Reducer

class ApplySimulationResultReducer(
    private val response: PurchaseSimulationResponse,
) : Reducer<PurchaseViewModel.State> {
    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(
            simulationInfo = response.result.asDomain()
        )
    }

}
