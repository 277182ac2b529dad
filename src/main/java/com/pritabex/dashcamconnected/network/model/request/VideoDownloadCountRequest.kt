/*
 * Serializable request body pairing a log id with a VideoDeviceType, each encoded under its
 * property name.
 */
package com.pritabex.dashcamconnected.network.model.request

import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import kotlinx.serialization.Serializable

@Serializable
data class VideoDownloadCountRequest(
    val logId: String,
    val deviceType: VideoDeviceType
)
