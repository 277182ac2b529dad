/*
 * Immutable value holding maxDnCnt alongside separate front and back counts, each with its own
 * VideoStatus.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.domain.enums.VideoStatus

data class VideoDownloadCountInfo(
    val maxDnCnt: Int,
    val frontCnt: Int,
    val backCnt: Int,
    val frontStatus: VideoStatus,
    val backStatus: VideoStatus
)
