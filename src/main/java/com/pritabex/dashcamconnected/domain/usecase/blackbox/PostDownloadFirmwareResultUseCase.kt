/*
 * Suspends on BlackboxRepository.postDownloadFirmwareResult for the given blackboxId and returns
 * its Unit Response unchanged, keeping no state between calls.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostDownloadFirmwareResultUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String): Response<Unit> {
        return repository.postDownloadFirmwareResult(blackboxId)
    }
}
