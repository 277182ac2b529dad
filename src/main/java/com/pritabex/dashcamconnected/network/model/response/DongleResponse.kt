/*
 * Holds one dongle's status record as decoded by kotlinx.serialization, covering the car, the
 * dashcam, its firmware, the data plan, service periods and geofence support. Most values stay raw
 * strings, and callers interpret them. parseDriveStatus is the one place that turns the raw
 * driveStatus code into a DriveStatus value.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType
import com.pritabex.dashcamconnected.enums.DriveStatus
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional and decodes
 * an object that lacks it. Missing strings become empty, numbers 0, booleans false, and the enums
 * take the constants given here.
 */
@Serializable
data class DongleResponse(
    val nickname : String = "",
    val carStatus : CarStatus = CarStatus.NOTHING,
    val carStatusForce : CarStatus = CarStatus.NOTHING,
    val iccid : String = "",
    val imei : String = "",
    //차량 주소
    val addr : String = "",
    val lastParkingDt : String = "",
    val lastDrivingDt : String = "",
    val reliable : Boolean = false,
    val lat : String = "",
    val lng : String = "",
    // 21 / 40(업데이트 시작) / 50(업데이트 완료) / 기타(주차)
    val driveStatus : String = "",
    val connectYn : String = "",
    val unChkShockCnt : String = "",
    val blackboxModel : String = "",
    val blackboxVersion : String = "",
    val blackboxNewVersion : String = "",
    val blackboxNewVersionSize : String = "",
    val blackboxNewVersionDownloadStatus : String = "",
    val versionStatus : String = "",
    val chargeDisplayName : String = "",
    //통신 요금별 레벨
    val chargeTier : ChargeTier = ChargeTier.FREE,
    //통신 요금(코드)
    val chargeCode : String = "",
    //통신 요금(이름)
    val chargeName : ChargeName = ChargeName.LTE,
    //통신 요금타입(이름)
    val chargeType : ChargeType = ChargeType.LTE,
    val ctn : String = "",
    val freeLiveSec : String = "",
    val serviceStartDt : String = "",
    val serviceEndDt : String = "",
    val serviceRemainDays : Int = 0,
    val moveHistory : String = "",
    val sos : Boolean = false,
    val remotePlay : Boolean = false,
    val onOff : String = "",
    val offReason : String = "",
    val extStatus : String = "",
    val channelNum : String = "",
    val speedgunVersion : String = "",
    val blackboxSn : String = "",
    val blackboxMac : String = "",
    val sendTime : String = "",
    val recentDistanceMeter : Int = 0,
    val recentDriveTimeMinutes : Int = 0,
    // 지오펜스 지원 여부
    val isSupportGeofence : Boolean = false,
    // 지오펜스 가능 개수
    val geofenceZoneMax : Int = 0,
    // 프리미엄 서비스 시작 정보
    val premiumStartDt : String = "",
    // 프리미엄 서비스 종료 정보
    val premiumEndDt : String = "",
    val premiumFreeEndDt : String = "",
    val usimPurchaseUrl : String = "",
    val promotionCodeDisplayYn : String = "",
) {
    // Derives the drive state from the raw driveStatus code on each call and keeps nothing. For
    // example, "40" gives FIRM_UPDATE_START. The empty default, or any unlisted code, gives
    // PARKING.
    fun parseDriveStatus() : DriveStatus {
        // Matching is exact string equality, so variants such as "021" or " 21" also fall through
        // to PARKING.
        return when(this.driveStatus) {
            "21" -> DriveStatus.ALWAYS
            "40" -> DriveStatus.FIRM_UPDATE_START
            "50" -> DriveStatus.FIRM_UPDATE_END
            else -> DriveStatus.PARKING
        }
    }
}
