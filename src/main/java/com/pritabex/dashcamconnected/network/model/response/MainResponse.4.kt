package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import kotlinx.serialization.Serializable

@Serializable
data class MainResponse(
    private val message: String,
) : BaseResponse {
    @Serializable
    class Result(private val dongle: DongleResponse) {

        /**
         * Every field has a default, so kotlinx.serialization fills missing keys instead of
         * failing; notiType falls back to UNKNOWN and optionType to NOTHING.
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
        )

        /**
         * Absent location decodes to an empty PopupLocationResponse, but an explicit JSON null
         * stays null, so callers must null-check.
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
    }
}
