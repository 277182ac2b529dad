/*
 * Holds a serializable response whose result wraps a list of daily driving entries, each made only
 * of string fields.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes a missing field as an empty
 * string, empty list or empty Result rather than failing.
 */
@Serializable
data class MyDriveDailyResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {

    @Serializable
    data class Result(
        val drivingList: List<MyDriveDailyInfoResponse> = emptyList()
    )

    @Serializable
    data class MyDriveDailyInfoResponse(
        val drivingId: String = "",
        val distance: String = "",
        val timeTaken: String = "",
        val day: String = "",
        val startTime: String = "",
        val endTime: String = "",
        val timeRange: String = "",
    )

}
