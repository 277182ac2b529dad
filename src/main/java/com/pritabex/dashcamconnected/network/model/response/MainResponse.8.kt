package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ServicePopupType
import kotlinx.serialization.Serializable

@Serializable
class MainResponse(
    private val message: String,
) : BaseResponse {
    @Serializable
    class Result {
        @Serializable
        data class MonthlyReportResponse(
            val url: String = "",
            val yearMonth: String = "",
        )

        /**
         * Each field has a default, so kotlinx.serialization decodes a popup with missing keys
         * instead of failing; an absent type becomes NONE.
         */
        @Serializable
        data class ServicePopupResponse(
            val idx: Int = 0,
            val type: ServicePopupType = ServicePopupType.NONE,
            val expireAlertDays: Int = 0,
            val serviceEndDt: String = "",
            val optionType: PopupOptionType = PopupOptionType.NOTHING,
        )

    }
}
