/*
 * Bundles the app version, FMS data, notice links, member details and two URLs into one read-only
 * value, with nested data classes holding the member and notice parts.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.domain.enums.MemberType
import com.pritabex.dashcamconnected.model.FmsInfo

data class MyMenuInfo(
    val appVersion: String,
    val fmsInfo: FmsInfo,
    val noticeInfo: NoticeInfo,
    val memberInfo: MemberInfo,
    val passwordChangeUrl: String,
    val servicePlanUrl: String,
) {
    data class MemberInfo(
        val email: String,
        val memberType: MemberType,
        val nickname: String
    )

    /**
     * All four fields are strings, idx included, and equality compares each field by value.
     */
    data class NoticeInfo(
        val idx: String,
        val url: String,
        val faqUrl: String,
        val tipUrl: String,
    )
}
