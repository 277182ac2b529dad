/*
 * Holds one terms record decoded by kotlinx.serialization, with each JSON key mapped to a string
 * property.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so absent keys still decode; division has no
 * SerialName, so its key is its property name.
 */
@Serializable
data class TermsNewResponse(
    @SerialName("termsId") val termsId: String = "",
    @SerialName("termsVersion") val termsVersion: String = "",
    @SerialName("termsTitle") val termsTitle: String = "",
    @SerialName("termsContent") val termsContent: String = "",
    @SerialName("termsUrl") val termsUrl: String = "",
    val division: String = "",
    @SerialName("necessaryYn") val necessaryYn: String = "",
)
