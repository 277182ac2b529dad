/*
 * Serializable body that wraps a single iccid string as its only field.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class IccidRequest(
    val iccid: String
)
