/*
 * Immutable data model that gathers a device's status, recent drives, battery, monthly report,
 * latest shock record, banner URLs and several kinds of popup into one value. The nested data
 * classes describe the list and popup entries it carries. The companion object builds a sample
 * instance, DUMMY, whose timestamps are offsets from the moment it is created, and a DEFAULT
 * variant derived from it by copy. Neither sample needs any setup call before use.
 */
package com.pritabex.dashcamconnected.domain.model

import com.talrevia.dashcam.core.utils.TimeUtility
import com.talrevia.dashcam.core.utils.extension.parseElapsedTime
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ServicePopupType
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.FmsInfo
import com.pritabex.dashcamconnected.model.MonthlyReportInfo
import com.pritabex.dashcamconnected.model.MyDriveInfo
import java.util.Date

/**
 * Only recentlyShock and eventPopup are nullable, so code that reads a MainInfo must handle their
 * absence. Every list and string field is non-null, and the samples use empty values for these.
 */
data class MainInfo(
    val liveMax: Int,

    val dongleInfo: DongleInfo,

    val dongleFirmUpdateList: List<FirmUpDongle>,

    val myDriveList: List<MyDriveInfo>,

    val battery: BatteryInfo,

    val monthlyReport: MonthlyReportInfo,

    val fmsInfo: FmsInfo,

    val defaultLat: String,
    val defaultLng: String,

    val isShowAgeVerification: Boolean // 성인인증

    ,val recentlyShock: ShockHistoryInfo?

    ,val extensionBannerUrl: String
        , val promotionBannerUrl: String

    ,val adminPopup: List<AdminPopupInfo>,
    val eventPopup: MainInfo.EventPopupInfo?,
    val servicePopup: List<ServicePopupInfo>,
    val noticeInfo: MyMenuInfo.NoticeInfo,
    val usimDeviceChangeInfoList: List<UsimDeviceChangeInfo>
) {
    data class FirmUpDongle(
        val model: String,
        val nickname: String,
    )

    /**
     * All three battery values are kept as strings, so callers parse them if they need numbers.
     */
    data class BatteryInfo(
        val batteryCurr: String,
        val batteryLow: String,
        val batteryType: String,
    )

    /**
     * Describes one admin popup. It carries its own display window as startDt and endDt strings,
     * an ordering value in proirity, and the device it targets in dongle.
     */
    data class AdminPopupInfo(
        val idx : Int,
        val subject : String,
        val iccid : List<String>,
        val url : String,
        val callUrl : String,
        val extensionType : String,
        val notiType: NoticePopupType,
        val popupType:String,
        val imgUrl : String,
        val startDt : String,
        val endDt : String,
        val proirity: Int,
        val optionType: PopupOptionType,
        val dongle: PopupDongle
    ){
        /**
         * Device details attached to an admin popup. serviceRemainDays is a count in whole days,
         * while the start and end dates are strings.
         */
        data class PopupDongle(
            val iccid: String,
            val uuid: String,
            val serviceRemainDays: Int,
            val nickname: String,
            val chargeCode: String,
            val serviceStartDt: String,
            val serviceEndDt: String
        )

    }
    /**
     * A service popup holds expireAlertDays, a day count, alongside the end date it relates to.
     */
    data class ServicePopupInfo(
        val idx: Int,
        val type: ServicePopupType,
        val expireAlertDays: Int,
        val serviceEndDt: String,
        val optionType: PopupOptionType
    )

    /**
     * Pairs an iccid and device nickname with the new model, payment plan and service end date for
     * that device.
     */
    data class UsimDeviceChangeInfo(
        val iccid: String,
        val deviceNickname: String,
        val deviceModelNew: String,
        val paymentPlanNew: String,
        val svcEndDateNew: String,
    )

    /**
     * optionType applies to the whole group, and items may be empty, as it is in DUMMY.
     */
    data class EventPopupInfo(
        val optionType: PopupOptionType,
        val items: List<EventPopupItem>
    ){
        data class EventPopupItem(
            val idx: Int,
            val title: String,
            val imageUrl: String,
            val linkUrl: String,
            val linkType: EventLinkType,
        )
    }
    /**
     * The sample objects are built once, when the companion is first initialized.
     */
    companion object{
        // Current time minus the given offset, formatted as yyyyMMddHHmmss
        private fun timeAgo(days: Int, hours: Int, minutes: Int): String {
            // Each unit is multiplied by a Long literal, so the total never overflows Int. For
            // example, 123 days is 10,627,200,000 ms, which is above Int's maximum. For timeAgo(0,
            // 2, 10), the call subtracts 7,200,000 + 600,000 = 7,800,000 ms, which is 2 h 10 min.
            val time = System.currentTimeMillis() - days * 86400000L - hours * 3600000L - minutes * 60000L
            return TimeUtility.convertToString(Date(time), "yyyyMMddHHmmss")
        }

        /**
         * DEFAULT must stay lazy. DUMMY is declared below it, and companion properties initialize
         * in source order, so an eager DEFAULT would read DUMMY before it exists. DEFAULT differs
         * from DUMMY only in the dongle nickname, and it shares every other nested value with
         * DUMMY.
         */
        val DEFAULT by lazy { DUMMY.copy(
            dongleInfo = DUMMY.dongleInfo.copy(nickname = "default")
        ) }
        /**
         * Its timestamps are fixed when this initializer runs. They do not move with later reads,
         * so the elapsed-time strings grow stale the longer the process lives. The DongleInfo and
         * ShockHistoryInfo arguments are positional, so their order must match those constructors
         * exactly.
         */
        val DUMMY = MainInfo(
            liveMax = 0,
            dongleInfo = DongleInfo(
                "Q850",
                CarStatus.SAFE,
                "dummy",
                "",
                "",
                timeAgo(0, 2, 10).parseElapsedTime(),
                timeAgo(0, 2, 10).parseElapsedTime(),
                false,
                "0.0",
                "0.0",
                DriveStatus.PARKING,
                true,
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                Charge("LTE_PREMIUM", ChargeName.PREMIUM, ChargeType.LTE, ChargeTier.EXTENDED, "108"),
                "01234567890",
                0,
                timeAgo(123, 0, 0),
                timeAgo(0, 0, 0),
                999,
                true,
                true,
                true,
                true,
                "",
                SuspendMode.UNKNOWN,
                "",
                "",
                "",
                "",
                "",
                1234,
                78,
                true,
                5,
                timeAgo(123, 0, 0),
                timeAgo(0, 0, 0),
                timeAgo(0, 0, 0),
                "",
                false
            ),
            dongleFirmUpdateList = listOf(),
            myDriveList = listOf(
                MyDriveInfo(timeAgo(0, 0, 0), 9696, 377, 438, 1308)
            ),
            battery = BatteryInfo(
            batteryCurr =  "",
            batteryLow =  "",
            batteryType =  ""
            ),
            monthlyReport = MonthlyReportInfo("https://www.google.com", "202410"),
            fmsInfo = FmsInfo("", 0, true, "fms"),
            defaultLat = "",
            defaultLng = "",
            isShowAgeVerification = false,
            recentlyShock = ShockHistoryInfo(
                "",
                "",
                4.5,
                6.7,
                "",
                false,
                "03",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                6451,
                6209,
                9098,
                1166,
                8735,
                listOf("SOS")),
            extensionBannerUrl = "",
            promotionBannerUrl = "",
            adminPopup = emptyList(),
            eventPopup = EventPopupInfo(optionType = PopupOptionType.NOTHING, items = emptyList()),
            servicePopup = emptyList(),
            noticeInfo = MyMenuInfo.NoticeInfo(idx = "", url = "", faqUrl = "", tipUrl = ""),
            usimDeviceChangeInfoList = emptyList()
        )

    }
}
