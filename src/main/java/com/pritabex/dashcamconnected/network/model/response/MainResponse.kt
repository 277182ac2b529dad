package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization fills any key missing from the payload
 * instead of failing decoding; an absent result becomes an empty Result.
 */
@Serializable
data class MainResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {
    /**
     * Missing sections decode as empty objects or lists rather than null, so callers skip null
     * checks. Only mainRecentShock and eventPopup may be null.
     */
    @Serializable
    data class Result(
        val liveMax: String = "",
        val dongle: DongleResponse = DongleResponse(),
        val weeklyHabitList: List<WeeklyHabitResponse> = emptyList(),
        val battery: BatteryResponse = BatteryResponse(),
        val monthlyReport: MonthlyReportResponse = MonthlyReportResponse(),
        val fmsInfo: FmsInfoResponse = FmsInfoResponse(),
        val defaultLat: String = "",
        val defaultLng: String = "",
        val showAgeVerificationYn: String = "",
        val mainRecentShock: ShocksResponse.Result.ShockHistory? = null, // null 허용
        val extensionBannerImgUrl: String = "",
        val promotionBannerUrl: String = "",
        val popupList: List<AdminPopupResponse> = emptyList(),
        val eventPopup: EventPopupResponse? = null, // null 허용
        val servicePopupList: List<ServicePopupResponse> = emptyList(),
        val noticeInfo: MyMenuResponse.Result.NoticeInfoResponse = MyMenuResponse.Result.NoticeInfoResponse()
    )
}
