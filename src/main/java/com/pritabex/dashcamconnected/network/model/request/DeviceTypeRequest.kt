/*
 * Wraps one VideoDeviceType value as a kotlinx.serialization request body encoded as a
 * single-field object.
 */
package com.pritabex.dashcamconnected.network.model.request

import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import kotlinx.serialization.Serializable

@Serializable
data class DeviceTypeRequest(
    val deviceType: VideoDeviceType
)
