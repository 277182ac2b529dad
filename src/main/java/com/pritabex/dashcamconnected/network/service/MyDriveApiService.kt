/*
 * Declares the drive record calls as suspend Retrofit methods that return sandwich's ApiResponse.
 * All of them are POSTs under v4/nba/driving, including the reads. An IccidRequest drives the
 * list, full list and remove-all calls, while detail, month and day statistics, and single removal
 * each take their own request body.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveDetailRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveMonthlyDailyRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveRemoveRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveAllResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveDailyResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveDetailResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveMonthlyResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 나의주행(MyDrive) API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 주행 목록, 상세 조회, 일별/월별 통계, 삭제 등
 * 나의주행 관련 API 호출을 정의합니다.
 *
 */
interface MyDriveApiService : BaseApiService {
    /**
     * list and alllist send the same IccidRequest and differ only in path and answer type.
     */
    @POST("v4/nba/driving/list")
    suspend fun postDrivingList(
            @Body request: IccidRequest
    ): ApiResponse<MyDriveResponse>

    @POST("v4/nba/driving/alllist")
    suspend fun postDrivingAllList(
            @Body request: IccidRequest
    ): ApiResponse<MyDriveAllResponse>

    @POST("v4/nba/driving/detail")
    suspend fun postDrivingDetail(
            @Body request: MyDriveDetailRequest
    ): ApiResponse<MyDriveDetailResponse>

    /**
     * Monthly and daily statistics share MyDriveMonthlyDailyRequest, so only the path and the
     * answer type tell them apart.
     */
    @POST("v4/nba/driving/month")
    suspend fun postDrivingMonth(
            @Body request: MyDriveMonthlyDailyRequest
    ): ApiResponse<MyDriveMonthlyResponse>

    @POST("v4/nba/driving/daily")
    suspend fun postDrivingDaily(
            @Body request: MyDriveMonthlyDailyRequest
    ): ApiResponse<MyDriveDailyResponse>

    @POST("v4/nba/driving/remove")
    suspend fun postDrivingRemove(
            @Body request: MyDriveRemoveRequest
    ): ApiResponse<EmptyResultResponse>

    /**
     * allremove takes just an IccidRequest, while postDrivingRemove takes its own
     * MyDriveRemoveRequest.
     */
    @POST("v4/nba/driving/allremove")
    suspend fun postDrivingAllRemove(
            @Body request: IccidRequest
    ): ApiResponse<EmptyResultResponse>
}
