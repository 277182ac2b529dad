/*
 * Serializable request body pairing an iccid with a positive-or-not flag and free review text.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class AppReviewRequest(
    val iccid: String,
    val isPositive: Boolean,
    val content: String
)
