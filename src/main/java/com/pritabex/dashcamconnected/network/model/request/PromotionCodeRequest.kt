/*
 * Serializable request body pairing an iccid with a promotion code; both fields have defaults.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class PromotionCodeRequest(
    val iccid: String = "",
    val promotionCode: String = ""
)
