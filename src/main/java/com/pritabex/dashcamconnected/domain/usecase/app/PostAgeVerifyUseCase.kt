/*
 * Sends an age verification for userId through AppRepository.postAgeVerify, and adult and
 * privacyAgree are nullable and forwarded as given, nulls included.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class PostAgeVerifyUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(userId: String, adult: Boolean?, privacyAgree: Boolean?): Response<Unit> {
        return appRepository.postAgeVerify(userId, adult, privacyAgree)
    }
}
