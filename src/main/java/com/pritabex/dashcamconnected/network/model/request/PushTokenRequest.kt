/*
 * Serializable request body carrying a push token and a phone id, both required when constructed.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable data class PushTokenRequest(val token: String, val phoneId: String)
