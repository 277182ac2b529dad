/*
 * Forwards blackboxId unchanged to BlackboxRepository.postChangeBlackbox and returns the resulting
 * Unit Response, so callers read success or failure from that Response alone.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostChangeBlackboxUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String): Response<Unit> {
        return repository.postChangeBlackbox(blackboxId)
    }
}
