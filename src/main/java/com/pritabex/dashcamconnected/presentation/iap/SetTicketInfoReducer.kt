/*
 * Stores the given ticket product info alone, leaving products untouched, unlike
 * ApplyAgeSignalsProductsReducer, which sets both in one copy.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.TicketProductInfo
import com.pritabex.dashcamconnected.presentation.base.Reducer

class SetTicketInfoReducer(
    private val info: TicketProductInfo
) : Reducer<PurchaseViewModel.State> {

    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(productInfo = info)
    }

}
