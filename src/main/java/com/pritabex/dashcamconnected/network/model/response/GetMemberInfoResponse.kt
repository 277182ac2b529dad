/*
 * Deserializable member-info reply whose code, message and result fall back to defaults when the
 * input omits them.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class GetMemberInfoResponse(
    override val code: String = "",
    override val message: String = "",
    val result: MemberInfoResponse = MemberInfoResponse()
) : BaseResponse
