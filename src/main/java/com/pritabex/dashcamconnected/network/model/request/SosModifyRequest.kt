/*
 * Serializable request body wrapping SOS members, each holding a sosctn and nickname.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

/**
 * When sosList is absent from decoded input, it falls back to an empty list.
 */
@Serializable
data class SosModifyRequest(
    val sosList: List<SosModifyMember> = emptyList()
) {
    @Serializable
    data class SosModifyMember(
        val sosctn: String,
        val nickname: String
    )
}
