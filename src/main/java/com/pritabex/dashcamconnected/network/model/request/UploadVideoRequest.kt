/*
 * Serializable upload request keyed by logId; deviceType is ALL when the caller omits it or when
 * it is missing on decoding.
 */
package com.pritabex.dashcamconnected.network.model.request

import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import kotlinx.serialization.Serializable

@Serializable
data class UploadVideoRequest(
    val logId: String,
    val deviceType: VideoDeviceType = VideoDeviceType.ALL
)
