/*
 * Serializable payload with a geofence's id, name, latitude and longitude as strings, and an
 * integer radius.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceModifyRequest(
    val id: String,
    val name: String,
    val lat: String,
    val lng: String,
    val radius: Int,
)
