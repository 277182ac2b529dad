/*
 * Serializable request body where bbCtn is serialized under the name bb_ctn, and both fields
 * default to empty strings.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NbaAuthRequest(
    @SerialName("bb_ctn")
    val bbCtn: String = "",
    val country: String = ""
)
