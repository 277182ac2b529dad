/*
 * Describes the JSON shape of a drive-detail reply for kotlinx.serialization. It carries the code
 * and message that BaseResponse requires, plus a result with distance, time taken and a list of
 * location traces, each holding a nested ADAS object. Every field has a default, so absent keys
 * decode to empty strings or empty lists.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyDriveDetailResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
): BaseResponse {
    @Serializable
    data class Result(
        val distance: String = "",
        val timeTaken: String = "",
        val locTraces: List<LocTraceResponse> = emptyList()
    )

    /**
     * Only insert_time is renamed, to insertTime; every other property reads the JSON key of its
     * own name.
     */
    @Serializable
    data class LocTraceResponse(
        val lat: String = "",
        val lng: String = "",
        val speed: String = "",
        @SerialName("insert_time")
        val insertTime: String = "",
        val adas: MyDriveDetailAdasResponse = MyDriveDetailAdasResponse()
    )

    /**
     * Speeds arrive as strings like every other value here, so any number work needs the caller to
     * convert them.
     */
    @Serializable
    data class MyDriveDetailAdasResponse(
        val maxspd: String = "",
        val minspd: String = "",
        val address: String = "",
        val type: String = ""
    )
}
