/*
 * Replaces the state's product list with the given purchase items after details are queried; every
 * other field is kept.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.PurchaseItem
import com.pritabex.dashcamconnected.presentation.base.Reducer

class SetProductsReducer(
    private val products: List<PurchaseItem>
) : Reducer<PurchaseViewModel.State> {

    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(products = products)
    }

}
