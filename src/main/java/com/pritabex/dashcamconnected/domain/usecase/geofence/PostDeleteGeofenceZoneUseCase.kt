/*
 * Sends one zone id to GeofenceRepository.postDeleteGeofenceZone and returns its Response<Unit>;
 * the id is not validated here.
 */
package com.pritabex.dashcamconnected.domain.usecase.geofence

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository

class PostDeleteGeofenceZoneUseCase(
    private val geofenceRepository: GeofenceRepository
) {
    suspend operator fun invoke(zoneId: String): Response<Unit> {
        return geofenceRepository.postDeleteGeofenceZone(zoneId)
    }
}
