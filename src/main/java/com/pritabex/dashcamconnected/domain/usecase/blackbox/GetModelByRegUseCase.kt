/*
 * Callable wrapper with no arguments that suspends on BlackboxRepository.getModelByReg and returns
 * its Response of BlackboxModelInfo as is, adding no handling of its own.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.BlackboxModelInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class GetModelByRegUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(): Response<BlackboxModelInfo> {
        return repository.getModelByReg()
    }
}
