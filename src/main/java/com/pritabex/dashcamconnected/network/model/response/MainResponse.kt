/*
 * Defines the data model that kotlinx.serialization decodes the main-screen response into.
 * MainResponse supplies the code and message that BaseResponse requires, and a Result that holds
 * dongle status, battery, weekly habit counts, a monthly report link, banner URLs and several
 * kinds of popup lists. Every property has a default, so a key missing from the JSON decodes to an
 * empty string, zero, an empty list or an enum fallback. The exceptions are mainRecentShock and
 * eventPopup, which default to null.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ServicePopupType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Overrides BaseResponse's code and message as constructor properties, and defaults result to an
 * empty Result, so a body without a result still decodes.
 */
@Serializable
data class MainResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {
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
    ) {
        /**
         * An empty companion lets extension functions or values be declared on Result.Companion.
         */
        companion object;

        /**
         * Inside this class, the dongle property's type resolves to the nested PopupDongleResponse
         * below, not to the Result-level class with the same name. The iccid field here is a list,
         * while the nested dongle's iccid is a single string.
         */
        @Serializable
        data class AdminPopupResponse(
            val idx: Int = 0,
            val subject: String = "",
            val iccid: List<String> = emptyList(),
            val url: String = "",
            val callUrl: String = "",
            val extensionType: String = "",
            val notiType: NoticePopupType = NoticePopupType.UNKNOWN,
            val popupType: String = "",
            val imgUrl: String = "",         // URL of the image to display in the popup
            val startDt: String = "",        // Start date and time
            val endDt: String = "",          // End date and time
            val proirity: Int = 0,           // Popup priority level
            val optionType: PopupOptionType = PopupOptionType.NOTHING,
            val dongle: PopupDongleResponse = PopupDongleResponse()
        ) {
            @Serializable
            data class PopupDongleResponse(
                @SerialName("iccid")
                val iccid: String  = "",

                @SerialName("uuid")
                val uuid: String  = "",

                @SerialName("serviceRemainDays")
                val serviceRemainDays: Int  = 0,

                @SerialName("nickname")
                val nickname: String  = "",

                @SerialName("chargeCode")
                val chargeCode: String  = "",

                @SerialName("serviceEndDt")
                val serviceEndDt: String  = "",

                @SerialName("serviceStartDt")
                val serviceStartDt: String  = "",
            )
        }

        /**
         * This is a plain class, not a data class, so it has no generated equals or copy. Because
         * location is nullable with a non-null default, a missing key yields an empty location,
         * but an explicit JSON null yields null.
         */
        @Serializable
        class PopupDongleResponse (
            val modeDesc: String = "",
            val gpsTime: String = "",
            val mac: String = "",
            val location: PopupLocationResponse? = PopupLocationResponse(),
        )

        @Serializable
        class PopupLocationResponse (
            val lat: String = "",
            val lng: String = "",
            val address: String = "",
        )

        data class VersionInfoResponse(
            val version: String = "",
            val idx: Int = -1,
        )

        data class VerisonCheckRequest(
            val currentVersion: String = "",
            val bNumber: String = "",
        )

        /**
         * All three battery values are kept as strings, so callers must parse them before doing
         * arithmetic.
         */
        @Serializable
        data class BatteryResponse(
            val batteryCurr: String = "",
            val batteryLow: String = "",
            val batteryType: String = "",
        )

        /**
         * A single optionType applies to the whole list of items.
         */
        @Serializable
        data class EventPopupResponse(
            val optionType: PopupOptionType = PopupOptionType.NOTHING,
            val items: List<EventPopupItemResponse> = emptyList(),
        ) {
            companion object;

            @Serializable
            data class EventPopupItemResponse(
                val idx: Int = 0,
                val title: String = "",
                val imageUrl: String = "",
                val linkUrl: String = "",
                val linkType: EventLinkType = EventLinkType.UNKNOWN,
            ) {
                companion object;
            }
        }

        @Serializable
        data class MonthlyReportResponse(
            val url: String = "",
            val yearMonth: String = "",
        )

        /**
         * If the JSON omits type, it falls back to NONE, and expireAlertDays falls back to 0.
         */
        @Serializable
        data class ServicePopupResponse(
            val idx: Int = 0,
            val type: ServicePopupType = ServicePopupType.NONE,
            val expireAlertDays: Int = 0,
            val serviceEndDt: String = "",
            val optionType: PopupOptionType = PopupOptionType.NOTHING,
        )

        /**
         * Each entry holds one date's counts, and each count is 0 when its key is absent.
         */
        @Serializable
        data class WeeklyHabitResponse(
            val date : String = "",
            val brkAwayCnt : Int = 0,
            val contRiskCnt : Int = 0,
            val accCnt : Int = 0,
            val decCnt : Int = 0,
        )
    }

    /**
     * An empty companion lets extensions be declared on MainResponse.Companion.
     */
    companion object
}
