package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * body: { "logId": ["code1", "code2", ...] }
 */
@Serializable
data class ParkingHistoryRemoveRequest(
    @SerialName("logId")
    val logIdList: List<String>,
)
