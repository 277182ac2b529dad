/*
 * Invoking this object suspends on BlackboxRepository.postBlackboxPowerOff and returns its Unit
 * Response unchanged; it takes no input and keeps no state.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostBlackboxPowerOffUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(): Response<Unit> {
        return repository.postBlackboxPowerOff()
    }
}
