/*
 * Serializable request that carries an iccid and a drivingId, both required because neither has a
 * default.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class MyDriveDetailRequest(
    val iccid: String,
    val drivingId: String
)
