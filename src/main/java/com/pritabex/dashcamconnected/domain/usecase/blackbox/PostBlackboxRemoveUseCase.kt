/*
 * Passes the given blackboxId straight to BlackboxRepository.postBlackboxRemove and returns its
 * Unit Response; the id is not checked here, so an empty string reaches the repository.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostBlackboxRemoveUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String): Response<Unit> {
        return repository.postBlackboxRemove(blackboxId)
    }
}
