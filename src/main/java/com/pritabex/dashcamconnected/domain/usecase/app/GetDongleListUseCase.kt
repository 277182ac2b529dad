/*
 * Fetches the dongle list from AppRepository, always passing the fixed argument "Y", so callers
 * cannot choose another value through this use case.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class GetDongleListUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(): Response<List<DongleInfo>> {
        return appRepository.getDongleList("Y")
    }
}
