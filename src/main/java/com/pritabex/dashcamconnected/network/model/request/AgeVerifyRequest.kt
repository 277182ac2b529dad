/*
 * Serializable request body with a phone id and two Yn flags; parentConsentedYn has a default, so
 * callers may omit it.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class AgeVerifyRequest(
    val phoneId: String,
    val over18Yn: String,
    val parentConsentedYn: String = ""
)
