/*
 * Invoking this use case forwards userId to AppRepository.getAppInit and returns its Response
 * without checking or altering it.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.AppInitInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class GetAppInitUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(userId: String): Response<AppInitInfo> {
        return appRepository.getAppInit(userId)
    }
}
