/*
 * Serializable distance unit; each constant's type field holds the same one-letter code as its
 * serial name.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DistanceUnit(val type: String) {
    @SerialName("K") KM("K"),
    @SerialName("M") MILE("M");
}
