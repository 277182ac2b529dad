/*
 * Models the JSON reply carrying member terms: a code and message required by BaseResponse, plus a
 * result wrapping the term entries.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MembersTermsResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {

    /**
     * Reads its list from the JSON key termList; if that key is absent, decoding falls back to an
     * empty list.
     */
    @Serializable
    data class Result(
        @SerialName("termList")
        val termsList: List<TermsResponse> = emptyList()
    )
}
