package com.pritabex.dashcamconnected.model

import android.content.Context
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.util.toElapsedTimeText
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

data class DongleInfo(
    val nickname: String,          // 사용자 설정 블랙박스 닉네임
    val carStatus: CarStatus,      // 동글 상태
    val iccid: String,             // 동글 고유번호
    val imei: String,              // 동글 고유번호
    val addr: String,              // 차량 위치 주소
    val elapsedParkingTime: Long,   // 정차 경과 시간
    val elapsedDrivingTime: Long,   // 운행 경과 시간
    val isReliable: Boolean,       // 네트워크 기기 연결 상태
                                   // (LTE 데이터 or 동글이 블박 전원 공급 유무 - ACC)
    val lat: String,               // 동글 위치 위도
    val lng: String,               // 동글 위치 경도
    val driveStatus: DriveStatus,  // 운행 상태
    val isConnected: Boolean,      // 네트워크 기기 연결 상태
    val unChkShockCnt: Int,        // 미확인 충격 이벤트
    val blackboxModel: String,
    val blackboxVersion: String,
    val blackboxNewVersion: String,
    val blackboxNewVersionSize: String,
    val blackboxNewVersionDownloadStatus: String,
    val versionStatus: String,
    val charge: Charge,            // 쓰루온 유료 회원/무료 회원 구분
    val ctn: String,               // 쓰루온 유료 서비스 테블릿에서 전송 쓰루온 3 에서 함께 전송
    val freeLiveSec: Int,          // 무료 서비스 Live view 시간 (초)
    val serviceStartDt: String,    // 쓰루온 유료 서비스 시작일
    val serviceEndDt: String,      // 쓰루온 유료 서비스 종료일
    val serviceRemainDays: Int,    // 쓰루온 유료 서비스 남은 일수
    val isSupportMyDrive: Boolean,   // 마이드라이빙 지원 유무
    val isSupportSos: Boolean,        // sos 이벤트 지원 유무
    val isSupportRemotePlay: Boolean,
    val isPowerOn: Boolean,          // 전원 온오프 상태

    /**
     * 전원에 의한 OFF 타입을 보내준다.
     * 0    일반 전원 OFF-ON 버튼으로 끔(OFF ON 버튼으로 인해 블랙박스 꺼짐)
     * 1    ACC OFF 로 종료
     * 2    저전압에 의한 종료
     * 3    자동 전원 OFF에 의한 종료 (블랙박스 타이머 셋팅에 따른 종료)
     * 4    원격 전원 OFF에 의한 종료 (앱에서 OFF 화면 켜져 있을 때, 스마트폰으로 블랙박스 종화를 하는 도중 블랙박스가 꺼지는 경우도 있음) -> 사실 3번과 4번을 구분할 수가 없습니다.
     * 5    모드 변경으로 인해 종료 (1분 안에 모드가 변경되면 표시됨. 모드를 변경하거나 블랙박스 SW 업데이트 등으로 인해 전원이 끊길 경우 표시됨) ->  4번 구분 모호
     */
    val offReason: String,
    val suspendMode: SuspendMode,   // 전원 온오프 세부 상태 (LOW POWER, ULTRA LOW POWER)
    val channelNum: String,
    val speedgunVersion: String,
    val blackboxSn: String,
    val blackboxMac: String,
    val sendTime: String,

    // 우측 자주 가는 경로 정차에 필요한 데이터
    val recentDistanceMeter: Int,
    val recentDriveTimeMinutes: Int,

    val isSupportGeofence: Boolean,
    val geofenceZoneMax: Int,

    val premiumStartDt: String,      // premium 이용권 구매기간 시작 일자
    val premiumEndDt: String,        // premium 이용권 구매기간 종료 일자
    val premiumFreeEndDt: String,    // premium 이용권 free 기간 종료 일자

    val usimPurchaseUrl: String,       // premium 이용권 구매 URL
    val isDisplayPromotionCode: Boolean,     // promotion code 팝업 표시 여부
) {
    // Evaluated once at construction. Zero remaining days already counts as expired, and copy()
    // recomputes it.
    private val expired = serviceRemainDays <= 0

    fun getElapsedTimeText(context: Context): String =
        when (driveStatus) {
            // ALWAYS shows driving time; every other status, including unknown ones, shows parking
            // time with the flag set to true.
            DriveStatus.ALWAYS -> elapsedDrivingTime.toElapsedTimeText(context, false)
            else -> elapsedParkingTime.toElapsedTimeText(context, true)
        }

    val fullCarStatus: CarStatus
        get() = when {
            // Branch order sets priority. Expiry hides every other status, and LTE module states
            // beat offReason "4". A shock counts as DRIVING_SHOCK only when driving.
            isExpired -> CarStatus.EXPIRED
            carStatus == CarStatus.LTE_MODULE_OFF || carStatus == CarStatus.LTE_MODULE_UNSTABLE -> carStatus
            offReason == "4" -> CarStatus.POWER_OFF_TIMER
            carStatus == CarStatus.SHOCK && driveStatus == DriveStatus.ALWAYS -> CarStatus.DRIVING_SHOCK
            else -> carStatus
        }

    val isExpired
        get() = expired

    val isPremiumOverIn14Days
        get() = LocalDateTime.parseOrNull(premiumFreeEndDt, fullDateFormat)
            ?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds()
            ?.let { freeEndEpoch->
                val currentEpoch = Clock.System.now().toEpochMilliseconds()
                // Window is [free end, free end + 14 days], since 1209600000 = 14 × 24 × 3600 ×
                // 1000 ms. It is false before the free period ends, and false when the date fails
                // to parse.
                currentEpoch >= freeEndEpoch && currentEpoch - freeEndEpoch <= 1209600000L //14 days in epoch millis
            } ?: false

    // ULTRA_LOW_POWER still allows power-off while isPowerOn is false.
    val isEnabledPowerOff
        get() = !expired && isConnected && (isPowerOn || suspendMode == SuspendMode.ULTRA_LOW_POWER)

    // Unlike live and power-off, this needs the power on; ultra low power alone is not enough.
    val isEnabledLastTime
        get() = !expired && isPowerOn && isConnected &&
                (driveStatus == DriveStatus.PARKING || driveStatus == DriveStatus.ALWAYS)

    // Same gate as isEnabledPowerOff.
    val isEnableLive
        get() = !expired && isConnected &&  (isPowerOn || suspendMode == SuspendMode.ULTRA_LOW_POWER)

    // Live is unsupported only for charge codes "109" and "110".
    val isSupportLive
        get() = !listOf("109", "110").contains(charge.code)
}
