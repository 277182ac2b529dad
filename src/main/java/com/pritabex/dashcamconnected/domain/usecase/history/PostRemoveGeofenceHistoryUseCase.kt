/*
 * Forwards a list of geofence history ids to BlackboxHistoryRepository.postRemoveGeofenceHistory
 * and returns its Response<Unit>; the list is passed without filtering.
 */
package com.pritabex.dashcamconnected.domain.usecase.history

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository

class PostRemoveGeofenceHistoryUseCase(
    private val repository: BlackboxHistoryRepository
) {
    suspend operator fun invoke(historyIdList: List<String>): Response<Unit> =
        repository.postRemoveGeofenceHistory(
            idList = historyIdList
        )
}
