package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.domain.enums.DistanceUnit
import com.pritabex.dashcamconnected.domain.enums.TemperatureUnit

/**
 * Built from server and app settings; sosCnt counts SOS sends, and appVersion is the latest
 * version.
 */
data class AppConfigInfo(
    val appVersion: String,                     // 최신 버전
    val isUseSos: Boolean,                      // SOS 사용여부
    val isUseMyDrive: Boolean,                  // MY 드라이브 사용여부
    val isEnabledAllPush: Boolean,              // 푸시 체크박스 ALL On/Off
    val isEnabledDriveParkingPush: Boolean,     // 푸시 체크박스 ドライブ、駐車情報
    val isUseShockPush: Boolean,                // 푸시 체크박스 衝撃感知録画
    val isUseBumpDrivePush: Boolean,            // 푸시 체크박스 運転準備のお知らせ
    val isUseUploadCompletePush: Boolean,       // 푸시 체크박스 お知らせ
    val isUseSosPush: Boolean,                  // 푸시 체크박스 SOS
    val isUseFirmwareUpdatePush: Boolean,       // 푸시 체크박스 ファームウェア更新
    val isUseGeofencePush: Boolean,             // 푸시 체크박스 ジオフェンス侵入
    val unitDistance: DistanceUnit,             // 거리 단위
    val unitTemperature: TemperatureUnit,       // 온도 단위
    val sosCnt: Int,                            // SOS 전송회수
){
    /**
     * True only when all seven individual push flags are on; isEnabledAllPush is not part of the
     * check.
     */
    val isAllPushChecked: Boolean
        get() = isEnabledDriveParkingPush && isUseShockPush && isUseBumpDrivePush
                && isUseUploadCompletePush && isUseSosPush && isUseFirmwareUpdatePush && isUseGeofencePush
}
