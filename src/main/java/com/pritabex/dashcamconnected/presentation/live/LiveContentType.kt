/*
 * Models what the live view shows as a closed set of cases, each fixing through its constructor
 * whether a marker is drawn: only None passes true, every other case passes false.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * isDrawMarker is a constructor val, so it is set once per case and cannot change afterwards.
 */
@Stable
sealed class LiveContentType(val isDrawMarker: Boolean) {
    /** 라이브 표시할 내용 없음 */
    @Immutable
    data object None : LiveContentType(true)

    /** 사진 요청 필요함 */
    @Immutable
    data class RequestImage(val isOldDongle: Boolean, val remainRequestCount: Int) : LiveContentType(false)

    /** 영상 */
    @Immutable
    data class Video(
        val channelCount: Int
    ) : LiveContentType(false)

    /** 사진 */
    @Immutable
    data class Image(
        val frontUrl: String,
        val rearUrl: String,
    ) : LiveContentType(false)
}
