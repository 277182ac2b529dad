/*
 * Declares Retrofit endpoints for listing, fetching and deleting shock logs and for reading and
 * deleting geofence history. Each suspend function returns a sandwich ApiResponse, so callers
 * branch on its success or failure cases instead of catching exceptions.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.GeofenceHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.ShockImageResponse
import com.pritabex.dashcamconnected.network.model.response.ShocksResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BlackboxHistoryApiService : BaseApiService {
    /**
     * Geofence history deletion and shock deletion share HistoryRemoveRequest as their body and
     * EmptyResultResponse as their result.
     */
    @POST("v4/nba/geofence/history/del")
    suspend fun postRemoveGeofenceHistory(
        @Body request: HistoryRemoveRequest,
    ): ApiResponse<EmptyResultResponse>

    /**
     * When lastOne is null, Retrofit leaves that query parameter out of the URL.
     */
    @GET("v5/nba/shocks")
    suspend fun getShocks(
        @Query("iccid") iccid: String,
        @Query("lastOne") lastOne: String? = null,
    ): ApiResponse<ShocksResponse>

    //충격로그 이미지 조회
    @GET("v5/nba/shock/image")
    suspend fun getShockImage(
        @Query("logId") logId: String
    ): ApiResponse<ShockImageResponse>

    //충격로그 삭제요청
    @POST("v4/nba/shock/remove")
    suspend fun postRemoveShocks(
        @Body request: HistoryRemoveRequest
    ): ApiResponse<EmptyResultResponse>

    /**
     * Sends no query parameters, unlike getShocks, which requires iccid.
     */
    @GET("v4/nba/geofence/history")
    suspend fun getGeofenceHistory(
    ): ApiResponse<GeofenceHistoryResponse>
}
