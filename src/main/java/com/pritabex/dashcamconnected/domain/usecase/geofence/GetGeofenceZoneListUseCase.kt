/*
 * Exposes GeofenceRepository.getGeofenceZoneList as an invokable object, so a coroutine can write
 * useCase() and receive the repository's Response of zones directly.
 */
package com.pritabex.dashcamconnected.domain.usecase.geofence

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository

class GetGeofenceZoneListUseCase(
    private val geofenceRepository: GeofenceRepository
) {
    suspend operator fun invoke(): Response<List<GeofenceZone>> {
        return geofenceRepository.getGeofenceZoneList()
    }
}
