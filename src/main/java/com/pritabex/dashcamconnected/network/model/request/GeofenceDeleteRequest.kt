package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

/**
 * Carries the geofence id in a body; an empty id is not rejected here.
 */
@Serializable
internal data class GeofenceDeleteRequest(
    val id: String
)
