/*
 * Submits the coupon string for userId via AppRepository.postPromotionCode and returns the
 * repository's Response<Unit> without inspecting it.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class PostPromotionCodeUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(userId: String, coupon: String): Response<Unit> {
        return appRepository.postPromotionCode(userId, coupon)
    }
}
