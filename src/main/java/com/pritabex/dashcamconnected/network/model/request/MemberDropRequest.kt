/*
 * Serializable request body holding one Boolean flag, which @SerialName writes to JSON under a key
 * that differs from its property name.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberDropRequest(
    @SerialName("syncPritabex")
    val isSyncPritabex: Boolean
)
