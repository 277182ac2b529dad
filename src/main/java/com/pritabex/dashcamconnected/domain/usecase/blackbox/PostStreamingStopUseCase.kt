/*
 * Argument-free callable that suspends on BlackboxRepository.postStreamingStop and returns its
 * Unit Response; unlike PostStreamingStartUseCase it takes no blackboxId or type.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostStreamingStopUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(): Response<Unit> {
        return repository.postStreamingStop()
    }
}
