/*
 * Records the item carried by a click intent as the selected product; the product list and other
 * fields stay unchanged.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.presentation.base.Reducer

class SelectItemReducer(
    private val item: PurchaseViewModel.Intent.OnClickItem,
) : Reducer<PurchaseViewModel.State> {
    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(
            selectedProduct = item.item
        )
    }
}
