/*
 * Serializable request body that pairs an iccid with a nickname.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

/**
 * Both fields default to empty strings, so it can be built without arguments.
 */
@Serializable
data class NbaNicknameRequest(
    val iccid: String = "",
    val nickname: String = "",
)
