/*
 * Kotlinx-serializable model of a shock-image reply, with code and message from BaseResponse plus
 * a nested Result. Defaults let absent keys decode to empty strings, LEGACY and WIFI.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeType
import kotlinx.serialization.Serializable

@Serializable
data class ShockImageResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {

    /**
     * Reuses ShocksResponse's nested ShockHistory type, so edits there reshape this payload;
     * counts, limits and periods stay strings, not numbers.
     */
    @Serializable
    data class Result(
        val shocks: ShocksResponse.Result.ShockHistory = ShocksResponse.Result.ShockHistory(),
        val chargeType: ChargeType = ChargeType.LEGACY,
        val chargeName: ChargeName = ChargeName.WIFI,
        val chargeCode: String = "",
        val upReqCntFree: String = "",
        val upReqCntMax: String = "",
        val sosCntLimit: String = "",
        val sosPeriod: String = "",
        val bigCollisionCntLimit: String = "",
        val bigCollisionPeriod: String = "",
        val collisionCntLimit: String = "",
        val collisionPeriod: String = "",
        val downloadCnt: String = "",
    )
}
