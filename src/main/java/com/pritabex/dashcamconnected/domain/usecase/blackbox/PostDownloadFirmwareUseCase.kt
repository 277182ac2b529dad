/*
 * Suspends on BlackboxRepository.postDownloadFirmware for the given blackboxId and returns its
 * Unit Response; no retry or validation happens in this wrapper.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostDownloadFirmwareUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String): Response<Unit> {
        return repository.postDownloadFirmware(blackboxId)
    }
}
