/*
 * Serializable response holding a code, a message and a result with two string lists, LTE and
 * Wi-Fi.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ModelByRegResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {

    /**
     * Every field has a default, so absent JSON keys decode as empty strings or lists.
     */
    @Serializable
    data class Result(
        val lteList: List<String> = emptyList(),
        val wifiList: List<String> = emptyList(),
    )
}
