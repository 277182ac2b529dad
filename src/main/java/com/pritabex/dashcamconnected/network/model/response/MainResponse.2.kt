package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.network.model.response.MyMenuResponse.Result.NoticeInfoResponse
import com.pritabex.dashcamconnected.network.model.response.ShocksResponse.Result.ShockHistory
import kotlinx.serialization.Serializable

/**
 * A body without a "result" key still decodes, giving a Result with every field at its default
 * instead of failing.
 */
@Serializable
data class MainResponse(
    val result: Result = Result()
) : BaseResponse {
    /**
     * Every field has a default, so missing keys decode to "" or empty values; only
     * mainRecentShock and eventPopup can be null.
     */
    @Serializable
    data class Result(
        val liveMax: String = "", // 기본값 ""
        val dongle: DongleResponse = DongleResponse(),
        val weeklyHabitList: List<WeeklyHabitResponse> = emptyList(),
        val battery: BatteryResponse = BatteryResponse(),
        val monthlyReport: MonthlyReportResponse = MonthlyReportResponse(),
        val fmsInfo: FmsInfoResponse = FmsInfoResponse(),
        val defaultLat: String = "",
        val defaultLng: String = "",
        val showAgeVerificationYn: String = "",
        val mainRecentShock: ShockHistory? = null,
        val extensionBannerImgUrl: String = "",
        val promotionBannerUrl: String = "",
        val popupList: List<AdminPopupResponse> = emptyList(),
        val eventPopup: EventPopupResponse? = null,
        val servicePopupList: List<ServicePopupResponse> = emptyList(),
        val noticeInfo: NoticeInfoResponse = NoticeInfoResponse()
    )
}
