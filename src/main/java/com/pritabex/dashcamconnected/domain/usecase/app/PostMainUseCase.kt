/*
 * Passes the user id, device serial number and the Wi-Fi MAC and BSSID addresses to
 * AppRepository.postMain in that order, returning its MainInfo Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository

class PostMainUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(userId: String, serialNumber: String, wifiMacAddress: String, wifiBssidAddress: String): Response<MainInfo> {
        return appRepository.postMain(userId, serialNumber, wifiMacAddress, wifiBssidAddress)
    }
}
