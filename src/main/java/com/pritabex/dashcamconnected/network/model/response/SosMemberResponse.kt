/*
 * Models a serializable response listing SOS members and a receiver limit; fields missing from the
 * payload default to empty.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The payload's "result" array fills sosList, and maxReceiverCnt stays a string.
 */
@Serializable
data class SosMemberResponse(
    override val code: String = "",
    override val message: String = "",
    @SerialName("result")
    val sosList: List<SosMember> = listOf(),
    val maxReceiverCnt: String = "",
) : BaseResponse {
    @Serializable
    data class SosMember(
        val sosctn: String = "",
        val nickname: String = "",
        val consent: String = "",
        val dialCode: String = "",
    )
}
