/*
 * Defines the kotlinx.serialization model for an app-start response, with code and message from
 * BaseResponse plus a nested result payload. Every property has a default, so keys missing from
 * the JSON decode to empty strings, false or empty lists instead of failing.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**---------------------------------------------------------------------------
 * com.pritabex.dashcamconnected.network.model.response.AppInitResponse.kt
 * 공지사항, 약관 버전, 버전정보 응답 모델
 * ---------------------------------------------------------------------------*/

@Serializable
data class AppInitResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {
    /**
     * Flags such as termsUpYn, noticeYn, finishYn and purchaseHiddenYn stay as raw strings, so
     * callers must compare the text themselves. Only isEnabledAppReview is decoded as a Boolean.
     */
    @Serializable
    data class Result(
        val appVersion: String = "",
        val termsUpYn: String = "",
        val noticeYn: String = "",
        val noticeUrl: String = "",
        val finishYn: String = "",
        val noticeMessage: String = "",
        val iccid: String = "",
        val clientKey: String = "",
        val termsList: List<TermsResponse> = emptyList(),
        val isEnabledAppReview: Boolean = false,
        val twMemberSignInUrl: String = "",
        val twMemberSignUpUrl: String = "",
        val purchaseHiddenYn: String = "",
    )
}
