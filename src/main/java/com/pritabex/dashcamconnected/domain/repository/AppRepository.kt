/*
 * Declares the app-level server calls, from startup and country lookup through main-screen data to
 * reading and writing settings. Every method is a Kotlin suspend function as seen from Java: the
 * caller passes a Continuation last, and the returned Object is either the finished Response or
 * the coroutine suspension marker. Calls typed Response<Unit> return no payload, only the outcome.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.AppCountryInfo
import com.pritabex.dashcamconnected.domain.model.AppInitInfo
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo

/**
 * API 호출 후 응답 데이터 정의
 */

interface AppRepository {

    suspend fun getAppInit(appId: String): Response<AppInitInfo>

    suspend fun postPushToken(userId: String, pushToken: String): Response<Unit>

    suspend fun getCountry(
            receiveCountryCode: String,
            locale: String,
            appVersion: String
    ): Response<AppCountryInfo>

    suspend fun getDongleList(userId: String): Response<List<DongleInfo>>

    /**
     * isAdult and hasGuardian are the only nullable inputs in this interface, so either answer may
     * be sent as unknown; how null is sent is left to the implementation.
     */
    suspend fun postAgeVerify(
            countryCode: String,
            isAdult: Boolean?,
            hasGuardian: Boolean?
    ): Response<Unit>

    suspend fun postMain(
            userId: String,
            deviceId: String,
            nationCd: String,
            languageCd: String
    ): Response<MainInfo>

    suspend fun postAppReview(
            countryCode: String,
            isLogin: Boolean,
            appId: String
    ): Response<Unit>

    suspend fun getMyMenu(): Response<MyMenuInfo>

    suspend fun postPromotionCode(
            userId: String,
            promotionCode: String
    ): Response<Unit>

    /**
     * Takes one String per setting, matched to SettingsItem keys by parameter name
     * (cloudSafetyAlertFlag for cloud_alert_flag, dpYn for dp_yn, and so on); the order differs
     * from SettingsItem's declaration order and every argument is a String, so swapped arguments
     * still compile. SuspendModePush has no parameter of its own because it shares dp_yn.
     */
    suspend fun postAppConfigModify(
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
            geofencePush: String
    ): Response<Unit>

    suspend fun getAppConfig(): Response<AppConfigInfo>
}
