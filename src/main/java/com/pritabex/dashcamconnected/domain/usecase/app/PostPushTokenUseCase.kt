/*
 * Registers a push token for userId by forwarding both strings to AppRepository.postPushToken and
 * returning its Response<Unit> untouched.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class PostPushTokenUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(userId: String, token: String): Response<Unit> {
        return appRepository.postPushToken(userId, token)
    }
}
