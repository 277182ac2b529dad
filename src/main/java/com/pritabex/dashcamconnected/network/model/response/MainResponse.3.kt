package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import kotlinx.serialization.Serializable

@Serializable
data class MainResponse(private val message: String) : BaseResponse {

    @Serializable
    data class Result(private val dongle: DongleResponse) {

        /**
         * Every field has a default, so a payload missing any key still decodes; an absent
         * notiType or optionType falls back to UNKNOWN or NOTHING.
         */
        @Serializable
        class AdminPopupResponse(
            val idx: Int = 0,
            val subject: String = "",
            val iccid: List<String> = listOf(),
            val url: String = "",
            val callUrl: String = "",
            val extensionType: String = "",
            val notiType: NoticePopupType = NoticePopupType.UNKNOWN,
            val popupType: String = "",
            val imgUrl: String = "",
            val startDt: String = "",
            val endDt: String = "",
            val proirity: Int = 0,
            val optionType: PopupOptionType = PopupOptionType.NOTHING,
            val dongle: PopupDongleResponse = PopupDongleResponse()
        )
    }

    /**
     * An empty companion lets extensions be declared on MainResponse.Companion.
     */
    companion object
}
