/*
 * Invokes AppRepository.getMyMenu with no arguments and returns its Response<MyMenuInfo> directly,
 * adding no caching or error handling.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class GetMyMenuUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(): Response<MyMenuInfo> {
        return appRepository.getMyMenu()
    }
}
