/*
 * Wraps AppRepository.getAppConfig in an invokable use case, so callers run it as a function and
 * get the repository's Response unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class GetAppConfigUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(): Response<AppConfigInfo> {
        return appRepository.getAppConfig()
    }
}
