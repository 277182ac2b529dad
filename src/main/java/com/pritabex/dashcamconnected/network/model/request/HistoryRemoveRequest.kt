/*
 * Serializable payload holding a list of log ids, so one request can name several entries.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class HistoryRemoveRequest(
    val logId: List<String>
)
