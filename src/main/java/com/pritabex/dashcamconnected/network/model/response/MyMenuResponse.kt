/*
 * Models the JSON reply for the my-menu screen as a code and message required by BaseResponse,
 * plus a nested result. Every property has a default, so kotlinx.serialization treats each as
 * optional and fills in empty values.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MyMenuResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {
    /**
     * A missing result object decodes to Result() with empty strings and default nested responses.
     */
    @Serializable
    data class Result(
        val latestAppVersion: String = "",
        val fmsInfo: FmsInfoResponse = FmsInfoResponse(),
        val noticeInfo: NoticeInfoResponse = NoticeInfoResponse(),
        val memberInfo: MemberInfoResponse = MemberInfoResponse(),
        val passwordChangeUrl: String = "",
        val servicePlanUrl: String = "",
    ) {

        /**
         * noticeLastIdx is kept as a String, so any numeric comparison must parse it.
         */
        @Serializable
        data class NoticeInfoResponse(
            val noticeLastIdx: String = "",
            val noticeUrl: String = "",
            val faqUrl: String = "",
            val tipUrl: String = "",
        )
    }
}
