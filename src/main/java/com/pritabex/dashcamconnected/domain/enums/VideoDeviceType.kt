/*
 * Serializable choice of video device, read and written by each constant's @SerialName rather than
 * its Kotlin name.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VideoDeviceType {
    @SerialName("01") FRONT,
    @SerialName("02") REAR,
    @SerialName("") ALL
}
