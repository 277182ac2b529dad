/*
 * Declares the car location and history calls as suspend Retrofit methods that return sandwich's
 * ApiResponse. Location is posted to v1/nod with an IccidRequest. Live history and parking history
 * are each read on a v5 path and removed on a v4 path, and the remove calls answer only with
 * EmptyResultResponse.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.LiveHistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRequest
import com.pritabex.dashcamconnected.network.model.response.CarLocationResponse
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.LiveHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.ParkingHistoryResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 차량 위치 및 이력 관련 API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 차량 현재 위치 요청, 실시간 이력 조회/삭제,
 * 주차 이력 조회/삭제 API 호출을 정의합니다.
 *
 */
interface CarApiService : BaseApiService {

    @POST("v1/nod")
    suspend fun requestCarLocation(
            @Body request: IccidRequest
    ): ApiResponse<CarLocationResponse>

    /**
     * The live history read is a GET with no parameters, while the parking history read needs a
     * ParkingHistoryRequest body.
     */
    @GET("v5/nba/livehistory")
    suspend fun requestLiveHistory(): ApiResponse<LiveHistoryResponse>

    @POST("v4/nba/livehistory/remove")
    suspend fun requestLiveHistoryRemove(
            @Body request: LiveHistoryRemoveRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v5/nod/parkingHistory")
    suspend fun requestParkingHistory(
            @Body request: ParkingHistoryRequest
    ): ApiResponse<ParkingHistoryResponse>

    /**
     * The removal paths are v4 while the reads are v5. Each path is declared on its own, so
     * changing one version leaves the others as they are.
     */
    @POST("v4/nod/parkingHistory/remove")
    suspend fun requestParkingHistoryRemove(
            @Body request: ParkingHistoryRemoveRequest
    ): ApiResponse<EmptyResultResponse>
}
