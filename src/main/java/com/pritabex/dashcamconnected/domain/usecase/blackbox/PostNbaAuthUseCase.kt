/*
 * Forwards blackboxId and authCode to BlackboxRepository.postNbaAuth and returns a Unit Response,
 * so only success or failure comes back, with no payload.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostNbaAuthUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String, authCode: String): Response<Unit> {
        return repository.postNbaAuth(blackboxId, authCode)
    }
}
