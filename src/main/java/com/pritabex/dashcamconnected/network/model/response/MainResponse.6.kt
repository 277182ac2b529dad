package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
class MainResponse(
    private val message: String,
) : BaseResponse {

    @Serializable
    class Result {

        /**
         * Empty-string defaults let decoding succeed when a battery field is absent.
         */
        @Serializable
        data class BatteryResponse(
            val batteryCurr: String = "",
            val batteryLow: String = "",
            val batteryType: String = "",
        )
    }

}
