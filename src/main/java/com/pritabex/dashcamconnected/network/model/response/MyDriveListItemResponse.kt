package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * 내 주행 목록의 각 항목. 모든 값은 문자열이며 누락 시 빈 문자열.
 */
@Serializable
data class MyDriveListItemResponse(
    val drivingId: String = "",
    val lat: String = "",
    val lng: String = "",
    val day: String = "",
    val timeRange: String = "",
    val startTime: String = "",
    val endTime: String = "",
)
