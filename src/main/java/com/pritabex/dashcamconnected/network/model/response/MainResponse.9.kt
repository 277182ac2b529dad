package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
class MainResponse(

    private val message: String,
)  : BaseResponse {

    @Serializable
    class Result (
    ){

        /**
         * Every field has a default, so keys absent from the JSON decode as empty or zero.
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
}
