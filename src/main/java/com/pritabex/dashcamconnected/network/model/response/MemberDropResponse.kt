/*
 * Deserializable reply model in which each field falls back to an empty string when missing.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MemberDropResponse(
    override val code: String = "",
    override val message: String = "",
    val checkMail: String = ""
) : BaseResponse
