/*
 * Passes blackboxId and authCode to BlackboxRepository.postNbaAuthResult and returns its Response
 * of NbaAuthResultInfo; it takes the same two arguments as PostNbaAuthUseCase but yields data
 * instead of Unit.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.NbaAuthResultInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostNbaAuthResultUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String, authCode: String): Response<NbaAuthResultInfo> {
        return repository.postNbaAuthResult(blackboxId, authCode)
    }
}
