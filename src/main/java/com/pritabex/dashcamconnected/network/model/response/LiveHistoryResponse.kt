/*
 * Holds a decoded live-history reply: a code and message plus a list of recorded clips with
 * position, address, time, video and thumbnail URLs. Each field has a default, so an absent key
 * decodes to empty.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import kotlinx.serialization.Serializable

@Serializable
data class LiveHistoryResponse(
    override val code: String = "",
    override val message: String = "",
    val liveRecord: List<LiveRecordResponse> = emptyList()
) : BaseResponse {

    /**
     * When deviceType is missing, the clip counts as FRONT.
     */
    @Serializable
    data class LiveRecordResponse(
        val seq: String = "",
        val lat: String = "",
        val lng: String = "",
        val addr: String = "",
        val datetime: String = "",
        val mp4Url: String = "",
        val thumbUrl: String = "",
        val convert: String = "",
        val deviceType: VideoDeviceType = VideoDeviceType.FRONT
    )
}
