/*
 * Carries four string fields decoded from a response by kotlinx.serialization.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Defaults let a missing key decode as an empty string instead of failing.
 */
@Serializable
data class FmsInfoResponse(
    val fmsIcon: String = "",
    val fmsCnt: String = "",
    val connectYn: String = "",
    val url: String = ""
)
