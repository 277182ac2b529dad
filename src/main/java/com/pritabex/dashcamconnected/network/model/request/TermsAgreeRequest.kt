/*
 * Request body carrying a terms identifier and a termsYn value, both sent as plain strings.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class TermsAgreeRequest(
    val termsId: String,
    val termsYn: String
)
