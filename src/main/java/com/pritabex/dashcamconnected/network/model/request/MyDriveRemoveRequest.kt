/*
 * Serializable body holding one iccid string and a list of drivingId strings.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class MyDriveRemoveRequest(
    val iccid: String,
    val drivingId: List<String>
)
