/*
 * Requests shocks for a date from BlackboxHistoryRepository.getShocks and returns its Response
 * unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.history

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository

class GetShocksUseCase(
    private val repository: BlackboxHistoryRepository
) {
    /**
     * Type defaults to null, so a caller that omits it sends null through to the repository rather
     * than any filter value.
     */
    suspend operator fun invoke(
        date: String,
        type: String? = null
    ): Response<ShocksInfo> = repository.getShocks(
        deviceId = date,
        date = type
    )
}
