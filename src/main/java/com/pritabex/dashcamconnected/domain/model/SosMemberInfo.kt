/*
 * Holds SOS members and a maximum receiver count as one Serializable value.
 */
package com.pritabex.dashcamconnected.domain.model

import java.io.Serializable

data class SosMemberInfo(
    val memberList: List<SosMember>,
    val maxReceiverCount: Int
) : Serializable {
    /**
     * Serializable so that SosMemberInfo, whose list holds these, can itself be serialized.
     */
    data class SosMember(
        val ctn: String,
        val nickname: String,
        val isConsent: Boolean,
        val dialCode: String
    ) : Serializable
}
