/*
 * Forwards userId, the appYn flag and key to AppRepository.postAppReview and returns the
 * Response<Unit> it produces unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class PostAppReviewUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(userId: String, appYn: Boolean, key: String): Response<Unit> {
        return appRepository.postAppReview(userId, appYn, key)
    }
}
