/*
 * Stores the queried purchase items and the ticket info carried by the age-signals intent in one
 * state copy, so the product list and its ticket info change in the same update.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.PurchaseItem
import com.pritabex.dashcamconnected.presentation.base.Reducer

class ApplyAgeSignalsProductsReducer(
    private val checkAgeSignals: PurchaseViewModel.Intent.CheckAgeSignals,
    private val products: List<PurchaseItem>
) : Reducer<PurchaseViewModel.State> {
    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(
            products = products,
            productInfo = checkAgeSignals.info
        )
    }
}
