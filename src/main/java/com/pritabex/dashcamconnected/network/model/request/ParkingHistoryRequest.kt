package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

/**
 * body: { "iccid": "...", "lastOne": "F"|"T" }
 */
@Serializable
data class ParkingHistoryRequest(
    val iccid: String,
    val lastOne: String = "F",
)
