/*
 * Describes the decoded body of a parking history reply: the code and message required by
 * BaseResponse, plus a nested result holding parking records and a charge code. Every field has a
 * default, so keys missing from the JSON decode as empty strings or an empty list instead of
 * failing.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/** 주차 이력 응답 */
@Serializable
data class ParkingHistoryResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {

    /**
     * An absent result key yields Result() with no parkings, so callers cannot tell a missing
     * result from an empty history.
     */
    @Serializable
    data class Result(
        val parkings: List<ParkingResponse> = emptyList(),
        val chargeCode: String = ""
    ) {
        /**
         * One parking record with paired forward and backward camera fields. Coordinates, counts
         * and states all stay strings and may be empty, so callers must parse and check them.
         */
        @Serializable
        data class ParkingResponse(
            val logId: String = "",
            val addr: String = "",             // 주소
            val lat: String = "",
            val lng: String = "",
            val reliable: String = "",
            val time: String = "",
            val iconType: String = "",
            val dataUrlForward: String = "",   // 전방영상 URL
            val dataUrlBackward: String = "",  // 후방영상 URL
            val stateForward: String = "",     // 전방 상태
            val stateBackward: String = "",    // 후방 상태
            val thumbUrlForward: String = "",  // 전방썸네일 URL
            val thumbUrlBackward: String = "", // 후방썸네일 URL
            val thumbStateForward: String = "",    // 전방썸네일 상태
            val thumbStateBackward: String = "",   // 후방썸네일 상태
            val downCntForward: String = "",
            val downCntForwardMax: String = "",
            val downCntBackward: String = "",
            val downCntBackwardMax: String = "",
            val channelNum: String = ""        // 채널수
        )
    }
}
