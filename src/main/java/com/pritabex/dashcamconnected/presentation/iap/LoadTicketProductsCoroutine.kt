/*
 * Queries details for the intent's ticket products, then stores those items and the ticket info
 * together in one reducer.
 */
package com.pritabex.dashcamconnected.presentation.iap

suspend fun PurchaseViewModel.loadTicketProductsCoroutine(
    intent: PurchaseViewModel.Intent.CheckAgeSignals
) {
    val ticketInfo = intent.info
    val products = queryProductDetails(ticketInfo.products)

    // 여기서 로딩 Off
    setProgressState(false)

    reduce(ApplyAgeSignalsProductsReducer(intent, products))
}
