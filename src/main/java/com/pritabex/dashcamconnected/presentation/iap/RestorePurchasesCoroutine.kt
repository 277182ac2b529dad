/*
 * Looks up product details for the given ticket products, then passes them with the given
 * purchases to processPurchases, which needs the details as input.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.android.billingclient.api.Purchase
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo

suspend fun PurchaseViewModel.restorePurchasesCoroutine(
    productIds: List<TicketProductInfo.TicketProduct>,
    purchases: List<Purchase>
) {
    val productDetails = queryProductDetails(productIds)

    processPurchases(productDetails, purchases)
}
