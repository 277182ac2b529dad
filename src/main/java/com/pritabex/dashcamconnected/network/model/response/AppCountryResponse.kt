/*
 * Kotlinx-serializable response with code, message and a nested result; every field has a default,
 * so absent JSON keys still decode.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class AppCountryResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {
    /**
     * The country-match flag is stored as a String, not a Boolean.
     */
    @Serializable
    data class Result(
        val isCountryMatched: String = ""
    )
}
