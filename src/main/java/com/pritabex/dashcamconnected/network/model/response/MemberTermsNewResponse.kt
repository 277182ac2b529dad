/*
 * Decodes the member terms response; defaults let absent JSON fields become empty strings and an
 * empty term list.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

// 회원 약관 목록 조회 응답
@Serializable
data class MemberTermsNewResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {
    /**
     * Nests the term list under the JSON "result" object.
     */
    @Serializable
    data class Result(
        val termList: List<TermsNewResponse> = emptyList(),
    )
}
