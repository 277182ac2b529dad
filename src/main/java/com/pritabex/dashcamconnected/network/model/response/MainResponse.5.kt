package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MainResponse(
    override val message: String,
) : BaseResponse {

    @Serializable
    class Result (
        @SerialName("adminPopup")
        val adminPopup : AdminPopupResponse?
    ) {
        /**
         * iccid has no default, so its key must be present; an empty list still decodes.
         */
        @Serializable
        class AdminPopupResponse (
            @SerialName("iccid")
            val iccid: List<String>,
        ){
            /**
             * Every field has a default, so a missing key decodes to an empty string or zero
             * instead of failing.
             */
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
    }
}
