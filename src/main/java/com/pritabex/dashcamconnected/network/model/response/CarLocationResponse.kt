/*
 * Serializable car location reply with a code, a message and a result holding an iccid, each
 * defaulting when missing.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CarLocationResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {
    @Serializable
    data class Result(
        val iccid: String = "",
    )
}
