/*
 * Wraps the geofence and shock history endpoints of BlackboxHistoryApiService. Each call passes
 * its arguments straight through and returns the service's Sandwich ApiResponse unchanged, with
 * the service built lazily on first use and reused afterwards.
 */
package com.pritabex.dashcamconnected.network.client

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.GeofenceHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.ShockImageResponse
import com.pritabex.dashcamconnected.network.model.response.ShocksResponse
import com.pritabex.dashcamconnected.network.service.BlackboxHistoryApiService

class BlackboxHistoryClient : BaseApiClientImpl() {
    // Service 인스턴스 (Blackbox History 관련 API만 포함)
    override val service: BlackboxHistoryApiService by lazy {
        createApiService<BlackboxHistoryApiService>()
    }
    
    // 이력 관련
    // 지오펜스 이력 리스트 조회
    suspend fun getGeofenceHistory(): ApiResponse<GeofenceHistoryResponse> {
        return service.getGeofenceHistory()
    }

    // 지오펜스 이력 리스트 삭제
    suspend fun postRemoveGeofenceHistory(request: HistoryRemoveRequest): ApiResponse<EmptyResultResponse> {
        // Uses the same HistoryRemoveRequest type as postRemoveShocks, so only the endpoint
        // decides whether geofence or shock entries are removed.
        return service.postRemoveGeofenceHistory(request)
    }
    
    // 충격 이력 리스트 조회
    suspend fun getShocks(iccid: String, date: String? = null): ApiResponse<ShocksResponse> {
        // iccid is required, while date defaults to null so callers may omit it; the null is
        // forwarded to the service unchanged.
        return service.getShocks(iccid, date)
    }
    
    // 충격 이미지 조회
    suspend fun getShockImage(shockId: String): ApiResponse<ShockImageResponse> {
        return service.getShockImage(shockId)
    }
    
    // 충격 이력 리스트 삭제
    suspend fun postRemoveShocks(request: HistoryRemoveRequest): ApiResponse<EmptyResultResponse> {
        return service.postRemoveShocks(request)
    }
}
