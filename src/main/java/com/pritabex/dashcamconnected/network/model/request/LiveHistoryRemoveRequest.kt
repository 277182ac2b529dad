/*
 * Serializable request body whose log id list is written to JSON under the key "seq", not its
 * property name.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveHistoryRemoveRequest(
    @SerialName("seq")
    val logIdList:List<String>
)
