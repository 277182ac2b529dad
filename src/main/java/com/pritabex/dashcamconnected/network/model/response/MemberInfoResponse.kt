/*
 * Serializable member details; absent fields decode to empty strings or MemberType.UNKNOWN rather
 * than failing deserialization.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.MemberType
import kotlinx.serialization.Serializable

@Serializable
data class MemberInfoResponse(
    val email: String = "",
    val memberType: MemberType = MemberType.UNKNOWN,
    val nickname: String = ""

)
