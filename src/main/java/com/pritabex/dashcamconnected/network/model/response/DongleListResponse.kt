/*
 * Models a dongle-list reply: a code and message, plus a nested result that carries the dongle
 * entries.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class DongleListResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {
    
    /**
     * If dongleList is missing from the payload, it decodes as an empty list.
     */
    @Serializable
    data class Result(
        val dongleList: List<DongleResponse> = emptyList(),
    )
}
