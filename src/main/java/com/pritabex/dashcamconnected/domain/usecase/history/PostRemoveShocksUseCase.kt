/*
 * Passes the shock id list straight to BlackboxHistoryRepository.postRemoveShocks and returns its
 * Response<Unit>; empty or duplicate ids are not filtered here.
 */
package com.pritabex.dashcamconnected.domain.usecase.history

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository

class PostRemoveShocksUseCase(
    private val repository: BlackboxHistoryRepository
) {
    suspend operator fun invoke(
        shockIdList: List<String>
    ): Response<Unit> = repository.postRemoveShocks(
        shockIds = shockIdList
    )
}
