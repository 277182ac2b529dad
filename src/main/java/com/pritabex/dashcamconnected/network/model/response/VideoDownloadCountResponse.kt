/*
 * Decodes a server reply that carries front and back video counts, a maximum count and per-camera
 * statuses.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.VideoStatus
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an absent key decodes as an empty string or VideoStatus.FAIL.
 */
@Serializable
data class VideoDownloadCountResponse(
    override val code : String = "",
    override val message: String = "",
    val maxDnCnt : String = "",
    val frontCnt : String  = "",
    val backCnt : String  = "",
    val frontStatus : VideoStatus  = VideoStatus.FAIL,
    val backStatus : VideoStatus = VideoStatus.FAIL
): BaseResponse
