/*
 * Fetches geofence history through BlackboxHistoryRepository.getGeofenceHistory, taking no
 * arguments and returning the repository's Response list unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.history

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository

class GetGeofenceHistoryUseCase(
    private val repository: BlackboxHistoryRepository
) {
    suspend operator fun invoke(): Response<List<GeofenceHistoryInfo>> =
        repository.getGeofenceHistory()
}
