/*
 * Declares the geofence zone calls. A GET with no parameters lists the zones, and three POSTs
 * under v4/nba/geofence register, modify and delete a zone, each with its own request type.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.GeofenceDeleteRequest
import com.pritabex.dashcamconnected.network.model.request.GeofenceModifyRequest
import com.pritabex.dashcamconnected.network.model.request.RegisterGeofenceZoneRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.GeofenceSearchResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 지오펜스(지오펜스영역) API 서비스 인터페이스
 *
 * <p>Retrofit 2를 사용하여 지오펜스 영역 조회, 등록, 수정, 삭제 API 호출을 정의합니다.
 *
 */
interface GeofenceApiService : BaseApiService {

    @GET("v4/nba/geofence")
    suspend fun getGeofenceZoneList(): ApiResponse<GeofenceSearchResponse>

    /**
     * None of the write calls returns GeofenceSearchResponse, so an updated zone list has to be
     * fetched again through getGeofenceZoneList.
     */
    @POST("v4/nba/geofence/reg")
    suspend fun postRegisterGeofenceZone(
            @Body request: RegisterGeofenceZoneRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/geofence/mod")
    suspend fun postModifyGeofenceZone(
            @Body geofenceModifyRequest: GeofenceModifyRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/geofence/del")
    suspend fun postDeleteGeofenceZone(
            @Body request: GeofenceDeleteRequest
    ): ApiResponse<EmptyResultResponse>

}
