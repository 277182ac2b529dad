/*
 * Describes a member login reply for kotlinx.serialization, carrying the code and message required
 * by BaseResponse plus a nested result.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MemberLoginResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {
    /**
     * Every Result field has a default, so keys missing from the payload decode as empty strings
     * or an empty list.
     */
    @Serializable
    data class Result(
        val authToken: String = "",
        val iccid: String = "",
        val termsUpdateYn: String = "",
        val termsList: List<TermsResponse> = emptyList(),
        val clientKey: String = ""
    )
}
