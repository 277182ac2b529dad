/*
 * Pairs a ticket product with its billing details for yearly checks and price text.
 */
package com.pritabex.dashcamconnected.domain.model

import com.android.billingclient.api.ProductDetails
import com.talrevia.dashcam.core.design.utils.toFormattedFractionNumber

data class PurchaseItem(
    val info: TicketProductInfo.TicketProduct,
    val detail: ProductDetails
) {

    fun isYearItem() = info.id.split("_").lastOrNull() == "12"

    /**
     * Micros are divided by a million and multiplied: 9_990_000 with multiplier 2 passes 19.98 to
     * the formatter after the currency code. With no one-time offer the result is empty text.
     */
    fun price(multiplier: Int): String {
        return detail.oneTimePurchaseOfferDetails?.let {
            "${it.priceCurrencyCode} ${(it.priceAmountMicros.toDouble() / 1_000_000 * multiplier).toFormattedFractionNumber()}"
        } ?: ""
    }
}
