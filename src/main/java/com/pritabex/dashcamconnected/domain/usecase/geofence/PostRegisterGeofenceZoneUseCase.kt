/*
 * Registers a new zone by forwarding name, coordinates and radius to
 * GeofenceRepository.postRegisterGeofenceZone and returning its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.geofence

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository

class PostRegisterGeofenceZoneUseCase(
    private val geofenceRepository: GeofenceRepository
) {
    suspend operator fun invoke(
        name: String,
        latitude: String,
        longitude: String,
        radius: Int
    ): Response<Unit> {
        // Positional call with three String arguments: reordering either signature would compile
        // yet swap name and coordinates.
        return geofenceRepository.postRegisterGeofenceZone(name, latitude, longitude, radius)
    }
}
