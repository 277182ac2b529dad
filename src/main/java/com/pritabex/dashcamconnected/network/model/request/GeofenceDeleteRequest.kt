/*
 * Serializable single-field request body carrying a geofence id as a plain string.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceDeleteRequest(
    val id: String
)
