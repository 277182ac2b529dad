/*
 * Serializable request body with a zone name, latitude and longitude as strings, and an integer
 * radius.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterGeofenceZoneRequest(
    val name: String,
    val lat: String,
    val lng: String,
    val radius: Int
)
