/*
 * Returns the simulation part of state to its starting values. The quantity goes back to one, and
 * the simulation info is replaced by one with false and blank text fields.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.presentation.base.Reducer

object ResetSimulationInfoReducer : Reducer<PurchaseViewModel.State> {
    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(
            simulateQuantity = 1,
            simulationInfo = PurchaseSimulationInfo(false, "", "", "", "")
        )
    }
}
