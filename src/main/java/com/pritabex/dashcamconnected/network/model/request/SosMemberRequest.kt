package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The whole SOS receiver list sent to members/sosmember/modify, under the same keys as
 * [SosModifyRequest] (sosList, sosctn).
 */
@Serializable
data class SosMemberRequest(
    @SerialName("sosList")
    val memberList: List<SosMemberPostData> = emptyList()
)

/**
 * One receiver; ctn is the number already encrypted with the client key.
 */
@Serializable
data class SosMemberPostData(
    val nickname: String,
    @SerialName("sosctn")
    val ctn: String
)
