/*
 * Sends the twelve app setting values through AppRepository.postAppConfigModify and returns the
 * repository's Response<Unit> without inspecting it.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.AppRepository

/**
 * The repository arrives through the constructor and is the class's only state, so each call goes
 * to whichever AppRepository the instance was built with.
 */
class PostAppConfigModifyUseCase(private val appRepository: AppRepository) {
    /**
     * Being an operator invoke, the instance is called like a function, and every one of the
     * twelve settings, flags included, is a String.
     */
    suspend operator fun invoke(
        countryCode: String,
        cloudSafetyAlertFlag: String,
        sosFlag: String,
        mydriveFlag: String,
        pushYn: String,
        dpYn: String,
        uploadCompleteNoti: String,
        shockNoti: String,
        bumpDrivePush: String,
        sosRegistNoti: String,
        firmwareUpdatePush: String,
        geofencePush: String,
    ): Response<Unit> {
        // Arguments pass by position in declared order; since all are Strings, swapping two here
        // or in the parameter list still compiles but sends the values under the wrong fields.
        return appRepository.postAppConfigModify(
            countryCode, cloudSafetyAlertFlag, sosFlag, mydriveFlag, pushYn, dpYn,
            uploadCompleteNoti, shockNoti, bumpDrivePush, sosRegistNoti, firmwareUpdatePush, geofencePush,
        )
    }
}
