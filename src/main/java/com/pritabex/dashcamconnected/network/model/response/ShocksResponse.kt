/*
 * Describes the JSON reply that lists shock events, decoded with kotlinx.serialization. The top
 * level carries the code and message required by BaseResponse. Result holds the event list plus
 * counters and limits, and each ShockHistory is one event. Every property has a default, so a
 * missing key decodes to an empty string, an empty list or the set enum rather than failing.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeType
import kotlinx.serialization.Serializable

/**
 * The defaults also let ShocksResponse() be built empty, with a blank code and message and an
 * empty Result.
 */
@Serializable
data class ShocksResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {

    /**
     * Counts, limits and periods are held as strings, so callers must parse them. chargeName falls
     * back to WIFI and chargeType to LEGACY when absent.
     */
    @Serializable
    data class Result(
        val shocks: List<ShockHistory> = emptyList(),
        val upReqCntFree: String = "",
        val upReqCntMax: String = "",
        val sosCntLimit: String = "",
        val sosPeriod: String = "",
        val bigCollisionCntLimit: String = "",
        val bigCollisionPeriod: String = "",
        val collisionCntLimit: String = "",
        val collisionPeriod: String = "",
        val downloadCnt: String = "",
        val chargeName: ChargeName = ChargeName.WIFI,
        val chargeCode: String = "",
        val chargeType: ChargeType = ChargeType.LEGACY
    ) {

        /**
         * The URL, state and download-count fields come in Forward and Backward pairs. reliable
         * defaults to true, so a record lacking that key counts as reliable.
         */
        @Serializable
        data class ShockHistory(
            val logId: String = "",
            val addr: String = "",
            val lat: String = "",
            val lng: String = "",
            val reliable: Boolean = true,
            val time: String = "",
            val iconType: String = "",
            val dataUrlForward: String = "",
            val dataUrlBackward: String = "",
            val stateForward: String = "",
            val stateBackward: String = "",
            val imageType: String = "",
            val thumbUrlForward: String = "",
            val thumbUrlBackward: String = "",
            val thumbStateForward: String = "",
            val thumbStateBackward: String = "",
            val downCntForward: String = "",
            val downCntForwardMax: String = "",
            val downCntBackward: String = "",
            val downCntBackwardMax: String = "",
            val channelNum: String = "",
            val sosNickNameList: List<String> = emptyList()
        )
    }
}
