/*
 * Serializable temperature unit whose type field repeats its one-letter serial name.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TemperatureUnit(val type: String) {
    @SerialName("C") TEMP_C("C"),
    @SerialName("F") TEMP_F("F")
}
