/*
 * Holds one immutable snapshot that groups a dongle's status, drive summaries, battery, monthly
 * report, fleet info, the latest shock, banner URLs and the admin, event and service popups. The
 * nested data classes model the battery and popup parts. The companion object builds a filled-in
 * DUMMY instance when the companion is initialised; its timestamps are computed from the current
 * clock by formatPastTime. DEFAULT is derived lazily from DUMMY, changing only the dongle
 * nickname.
 */
package com.pritabex.dashcamconnected.model

import com.talrevia.dashcam.core.utils.TimeUtility
import com.talrevia.dashcam.core.utils.extension.parseElapsedTime
import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ServicePopupType
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.SuspendMode
import java.util.Date

/**
 * Coordinates and the two banner URLs are plain strings, and recentlyShock and eventPopup are the
 * only nullable parts, so callers must handle a missing shock record or event popup.
 */
data class MainInfo(
    val liveMax: Int,
    val dongleInfo: DongleInfo,
    val myDriveList: List<MyDriveInfo>,
    val battery: BatteryInfo,
    val monthlyReport: MonthlyReportInfo,
    val fmsInfo: FmsInfo,
    val defaultLat: String,
    val defaultLng: String,
    val isShowAgeVerification: Boolean,
    val recentlyShock: ShockHistoryInfo?,
    val extensionBannerUrl: String,
    val promotionBannerUrl: String,
    val adminPopup: List<AdminPopupInfo>,
    val eventPopup: EventPopupInfo?,
    val servicePopup: List<ServicePopupInfo>,
    val noticeInfo: MyMenuInfo.NoticeInfo
) {
    /**
     * All three battery values are kept as raw strings and are not parsed here.
     */
    data class BatteryInfo(
        val batteryCurr: String,
        val batteryLow: String,
        val batteryType: String
    )

    /**
     * Besides the iccid list, each admin popup carries one PopupDongle with its own service dates
     * and remaining days; start and end dates stay as unparsed strings.
     */
    data class AdminPopupInfo(
        val idx: Int,
        val subject: String,
        val iccid: List<String>,
        val url: String,
        val callUrl: String,
        val extensionType: String,
        val notiType: NoticePopupType,
        val popupType: String,
        val imgUrl: String,
        val startDt: String,
        val endDt: String,
        val proirity: Int,
        val optionType: PopupOptionType,
        val dongle: PopupDongle,
    ) {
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
     * A single optionType applies to the whole list of event items rather than to each item.
     */
    data class EventPopupInfo (
        val optionType: PopupOptionType,
        val items: List<EventPopupItem>
    ) {
        data class EventPopupItem(
            val idx: Int,
            val title: String,
            val imageUrl: String,
            val linkUrl: String,
            val linkType: EventLinkType
        )
    }

    /**
     * Each service popup pairs a type with a day threshold and the service end date string it
     * relates to.
     */
    data class ServicePopupInfo(
        val idx: Int,
        val type: ServicePopupType,
        val expireAlertDays: Int,
        val serviceEndDt: String,
        val optionType: PopupOptionType
    )

    companion object {
        /**
         * The lazy delegate is needed because DUMMY is declared further down; companion properties
         * initialise in declaration order, so an eager copy here would read DUMMY before it is
         * assigned.
         */
        private val defaultLazy = lazy {
            // copy is shallow: apart from the replaced dongleInfo, DEFAULT shares every nested
            // object with DUMMY. The new dongleInfo changes only the nickname, so it keeps the
            // timestamps fixed when DUMMY was built, not when DEFAULT is first read.
            DUMMY.copy(
                dongleInfo = DUMMY.dongleInfo.copy(
                    nickname = "default"
                )
            )
        }
        /**
         * Reading DEFAULT triggers defaultLazy once; later reads return the same instance.
         */
        val DEFAULT by defaultLazy

        /**
         * The timestamps are fixed once, when the companion initialises. For example,
         * serviceStartDt and premiumStartDt are 123 days before that moment, while serviceEndDt,
         * premiumEndDt and premiumFreeEndDt equal that moment, so the service window ends at build
         * time even though serviceRemainDays is 999.
         */
        val DUMMY = MainInfo(
            liveMax = 0,
            dongleInfo = DongleInfo(
                nickname = "Q850",
                carStatus = CarStatus.SAFE,
                iccid = "dummy",
                imei = "",
                addr = "",
                elapsedParkingTime = formatPastTime(0, 2, 10).parseElapsedTime(),
                elapsedDrivingTime = formatPastTime(0, 2, 10).parseElapsedTime(),
                isReliable = false,
                lat = "0.0",
                lng = "0.0",
                driveStatus = DriveStatus.PARKING,
                isConnected = true,
                unChkShockCnt = 0,
                blackboxModel = "",
                blackboxVersion = "",
                blackboxNewVersion = "",
                blackboxNewVersionSize = "",
                blackboxNewVersionDownloadStatus = "",
                versionStatus = "",
                charge = Charge(
                    displayName = "LTE_PREMIUM",
                    name = ChargeName.PREMIUM,
                    type = ChargeType.LTE,
                    tier = ChargeTier.EXTENDED,
                    code = "108"
                ),
                ctn = "01234567890",
                freeLiveSec = 0,
                serviceStartDt = formatPastTime(123, 0, 0),
                serviceEndDt = formatPastTime(0, 0, 0),
                serviceRemainDays = 999,
                isSupportMyDrive = true,
                isSupportSos = true,
                isSupportRemotePlay = true,
                isPowerOn = true,
                offReason = "",
                suspendMode = SuspendMode.UNKNOWN,
                channelNum = "",
                speedgunVersion = "",
                blackboxSn = "",
                blackboxMac = "",
                sendTime = "",
                recentDistanceMeter = 1234,
                recentDriveTimeMinutes = 78,
                isSupportGeofence = true,
                geofenceZoneMax = 5,
                premiumStartDt = formatPastTime(123, 0, 0),
                premiumEndDt = formatPastTime(0, 0, 0),
                premiumFreeEndDt = formatPastTime(0, 0, 0),
                usimPurchaseUrl = "",
                isDisplayPromotionCode = false,
            ),
            myDriveList = listOf(
                MyDriveInfo(
                    date = formatPastTime(0, 0, 0),
                    brkAwayCnt = 9696,
                    contRiskCnt = 377,
                    accCnt = 438,
                    decCnt = 1308
                )
            ),
            battery = BatteryInfo(
                batteryCurr = "",
                batteryLow = "",
                batteryType = ""
            ),
            monthlyReport = MonthlyReportInfo(
                url = "https://www.google.com",
                yearMonth = "202410"
            ),
            fmsInfo = FmsInfo(
                "",
                0,
                true,
                "fms"
            ),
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
                listOf("SOS"),
            ),
            extensionBannerUrl = "",
            promotionBannerUrl = "",
            adminPopup = listOf(),
            eventPopup = EventPopupInfo(
                optionType = PopupOptionType.NOTHING,
                items = listOf()
            ),
            servicePopup = listOf(),
            noticeInfo = MyMenuInfo.NoticeInfo(
                idx = "",
                url = "",
                faqUrl = "",
                tipUrl = ""
            )
        )

        /**
         * Returns the moment that lies the given days, hours and minutes before now, formatted
         * with the yyyyMMddHHmmss pattern. Zero arguments give the current time, and negative
         * arguments give a time in the future.
         */
        private fun formatPastTime(days: Int, hours: Int, minutes: Int): String {
            // The clock is read on every call, so the separate calls inside DUMMY can differ by a
            // few milliseconds.
            val currentTimeMillis = System.currentTimeMillis()
            // The 24L, 60L and 60L literals make each product a Long and prevent Int overflow. For
            // example, 123 days is 123 × 86,400,000 = 10,627,200,000 ms, which is larger than
            // Int.MAX_VALUE (2,147,483,647). For hours 2 and minutes 10 the offset is 7,200,000 +
            // 600,000 = 7,800,000 ms.
            val offsetMillis = (days * 24L * 60 * 60 * 1000) + (hours * 60L * 60 * 1000) + (minutes * 60L * 1000)
            val pastTimeMillis = currentTimeMillis - offsetMillis
            val targetDate = Date(pastTimeMillis)

            // The pattern has no separators, so the result is a run of digits ordered from year
            // down to second.
            return TimeUtility.convertToString(targetDate, "yyyyMMddHHmmss")
        }
    }
}
