/*
 * Argument-free callable that suspends on BlackboxRepository.postCarPosition and returns its
 * Response of CarPositionInfo untouched, so the repository's Response alone decides the success or
 * failure shape.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.CarPositionInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostCarPositionUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(): Response<CarPositionInfo> {
        return repository.postCarPosition()
    }
}
