package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.DistanceUnit
import com.pritabex.dashcamconnected.domain.enums.TemperatureUnit
import kotlinx.serialization.Serializable

/**
 * 앱 설정 조회 응답
 */
@Serializable
data class AppConfigResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {

    /**
     * Every field has a default, so kotlinx.serialization can decode a payload that omits any of
     * them. Missing flags and sosCnt become empty strings, not false or zero. Missing units fall
     * back to KM and TEMP_C.
     */
    @Serializable
    data class Result(
        /**
         * 앱 버전
         */
        val appVersion: String = "",

        /**
         * SOS 기능 사용 여부
         */
        val sosUseYn: String = "",
        /**
         * My Drive 기능 사용 여부
         */
        val myDriveUseYn: String = "",
        /**
         * 전체 푸시 켬/끔
         */
        val allPushYn: String = "",

        /*
         *  각 알림 여부
         */
        val dpPushYn: String = "",
        val shockPushYn: String = "",
        val bumpDrivePushYn: String = "",
        val uploadCompletePushYn: String = "",
        val sosPushYn: String = "",
        val firmwareUpdatePushYn: String = "",
        val geofencePushYn: String = "",

        /*
         * 거리 단위
         */
        val unitDistance: DistanceUnit = DistanceUnit.KM,
        /*
         * 온도 단위
         */
        val unitTemperature: TemperatureUnit = TemperatureUnit.TEMP_C,
        val sosCnt: String = "",
    )
}
