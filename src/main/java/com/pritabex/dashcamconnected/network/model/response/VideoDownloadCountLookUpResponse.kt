/*
 * Holds one decoded server reply: shared code and message, the string fields maxDnCnt, frontCtn
 * and backCtn, and a front and back VideoStatus.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.VideoStatus
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts replies that omit any field;
 * missing statuses decode as FAIL.
 */
@Serializable
data class VideoDownloadCountLookUpResponse(
    override val code: String = "",
    override val message: String = "",
    val maxDnCnt: String = "",
    val frontCtn: String = "",
    val backCtn: String = "",
    val frontStatus: VideoStatus = VideoStatus.FAIL,
    val backStatus: VideoStatus = VideoStatus.FAIL,
) : BaseResponse
