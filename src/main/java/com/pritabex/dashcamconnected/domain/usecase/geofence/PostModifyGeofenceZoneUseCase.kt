/*
 * Forwards an edit of an existing zone to GeofenceRepository.postModifyGeofenceZone and returns
 * its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.geofence

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository

class PostModifyGeofenceZoneUseCase(
    private val geofenceRepository: GeofenceRepository
) {
    suspend operator fun invoke(
        zoneId: String,
        name: String,
        latitude: String,
        longitude: String,
        radius: Int
    ): Response<Unit> {
        // Arguments go by position and four are Strings, so changing either parameter order would
        // silently swap id, name or coordinates; radius is not range-checked.
        return geofenceRepository.postModifyGeofenceZone(zoneId, name, latitude, longitude, radius)
    }
}
