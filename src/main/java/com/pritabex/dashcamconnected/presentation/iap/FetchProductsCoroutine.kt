/*
 * Queries details for the given ticket products, then clears progress and stores the resulting
 * items as products.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.TicketProductInfo

suspend fun PurchaseViewModel.fetchProductsCoroutine(
    products: List<TicketProductInfo.TicketProduct>
) {
    val items = queryProductDetails(products)
    setProgressState(false)
    reduce(SetProductsReducer(items))
}
