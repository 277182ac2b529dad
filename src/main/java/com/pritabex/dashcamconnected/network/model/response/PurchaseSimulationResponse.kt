/*
 * Models a kotlinx-serialization response that adds a nested result of service and simulation date
 * strings to BaseResponse's code and message.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseSimulationResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {
    /**
     * Because every field has a default, a payload that lacks result or any of its fields still
     * decodes, leaving those values as empty strings.
     */
    @Serializable
    data class Result(
        val usimNoticeYn: String = "",
        val serviceStartDt: String = "",
        val serviceEndDt: String = "",
        val simulationStartDt: String = "",
        val simulationEndDt: String = "",
    )
}
