/*
 * Serializable purchase request tying an iccid to a product, with an integer quantity and the
 * price kept as a string.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class TicketPurchaseRequest(
    val iccid: String,
    val purchaseId: String,
    val productId: String,
    val quantity: Int,
    val price: String
)
