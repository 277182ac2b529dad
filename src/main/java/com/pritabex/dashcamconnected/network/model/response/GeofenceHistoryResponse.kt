/*
 * Serializable response model carrying the BaseResponse code and message plus a list of geofence
 * history entries; every property has a default, so absent JSON keys decode as empty values.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceHistoryResponse(
    override val code: String = "",
    override val message: String = "",
    val geofenceHistoryList: List<GeofenceHistory> = emptyList()
) : BaseResponse {

    /**
     * Each entry holds its event time as an unparsed string.
     */
    @Serializable
    data class GeofenceHistory(
        val logId: String = "",          // 로그 ID
        val message: String = "",        // 로그 메시지
        val event: String = "",          // 이벤트
        val eventTime: String = ""       // 이벤트 발생 시간
    )
}
