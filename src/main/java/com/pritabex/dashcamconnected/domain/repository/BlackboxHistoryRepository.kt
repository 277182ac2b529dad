/*
 * Declares suspend calls to read and delete shock history, fetch one shock's image, and read and
 * delete geofence history, each result wrapped in Response.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo

/**
 * Deletions take lists of ids, so one call can remove several entries, and getShocks passes a null
 * date unless the caller gives one.
 */
interface BlackboxHistoryRepository {

    //wow 이력 목록 조회
    suspend fun getShocks(deviceId: String, date: String? = null): Response<ShocksInfo>

    //wow 이력 삭제

    suspend fun postRemoveShocks(shockIds: List<String>): Response<Unit>

    //wow 이력 이미지 조회
    suspend fun getShockImage(shockId: String, imageType: String): Response<ShockImageInfo>

    //출입 알림 이력
    suspend fun getGeofenceHistory(): Response<List<GeofenceHistoryInfo>>

    //출입 알림 이력 삭제
    suspend fun postRemoveGeofenceHistory(idList: List<String>): Response<Unit>
}
