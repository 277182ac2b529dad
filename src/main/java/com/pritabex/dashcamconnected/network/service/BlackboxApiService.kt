/*
 * Declares the dashcam calls: streaming start and stop, auth, watch and removal, nickname, last
 * location, power-off, firmware and video transfers, and a raw file download. Each one is a
 * suspend Retrofit method that returns sandwich's ApiResponse. Most paths sit under v4/nba and
 * startStream alone is on v5. downloadZipFile takes a whole URL at call time instead of a fixed
 * path.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.DeviceTypeRequest
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.NbaAuthRequest
import com.pritabex.dashcamconnected.network.model.request.NbaNicknameRequest
import com.pritabex.dashcamconnected.network.model.request.UploadVideoRequest
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountLookUpRequest
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountRequest
import com.pritabex.dashcamconnected.network.model.response.CarPositionResponse
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.ModelByRegResponse
import com.pritabex.dashcamconnected.network.model.response.NbaAuthResultResponse
import com.pritabex.dashcamconnected.network.model.response.StreamingStartResponse
import com.pritabex.dashcamconnected.network.model.response.VideoDownloadCountLookUpResponse
import com.pritabex.dashcamconnected.network.model.response.VideoDownloadCountResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 블랙박스 관련 API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 블랙박스 스트리밍, 인증, 원격 제어,
 * 차량 위치, 파일 다운로드 등 블랙박스 관련 API 호출을 정의합니다.
 *
 */
interface BlackboxApiService : BaseApiService {

    /**
     * Start is on v5 and takes a DeviceTypeRequest body, while the matching stop on v4 sends no
     * body at all.
     */
    @POST("v5/nba/startStream")
    suspend fun postStreamingStart(
            @Body request: DeviceTypeRequest
    ): ApiResponse<StreamingStartResponse>

    @POST("v4/nba/stopStream")
    suspend fun postStreamingStop(): ApiResponse<EmptyResultResponse>

    @GET("v4/nba/modelByReg")
    suspend fun getModelByReg(): ApiResponse<ModelByRegResponse>

    /**
     * watch, remove, dnFirmware, dnFirmware/result and noUsim/confirm all post the same
     * IccidRequest body, so they differ only in path and name.
     */
    @POST("v4/nba/watch")
    suspend fun postNbaWatch(
            @Body request: IccidRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/auth")
    suspend fun postNbaAuth(
            @Body request: NbaAuthRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/remove")
    suspend fun postNbaRemove(
            @Body request: IccidRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/nickname")
    suspend fun postNbaNickname(
            @Body request: NbaNicknameRequest
    ): ApiResponse<EmptyResultResponse>

    /**
     * latestLoc and poweroff are POSTs with no body or parameters, so nothing in these
     * declarations names a device.
     */
    @POST("v4/nba/latestLoc")
    suspend fun postNbaLastLoc(): ApiResponse<CarPositionResponse>

    @POST("v4/nba/poweroff")
    suspend fun postNbaPowerOff(): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/dnFirmware")
    suspend fun postDownloadFirmware(
            @Body request: IccidRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/upVideo")
    suspend fun postUploadVideo(
            @Body request: UploadVideoRequest
    ): ApiResponse<EmptyResultResponse>

    /**
     * dnObj posts a VideoDownloadCountRequest and dnCnt posts a VideoDownloadCountLookUpRequest.
     * Each has its own answer type, so the two calls cannot be swapped for each other.
     */
    @POST("v4/nba/dnObj")
    suspend fun postVideoDownloadCount(
            @Body request: VideoDownloadCountRequest
    ): ApiResponse<VideoDownloadCountResponse>

    @POST("v4/nba/dnCnt")
    suspend fun postVideoDownloadCountLookUp(
            @Body request: VideoDownloadCountLookUpRequest
    ): ApiResponse<VideoDownloadCountLookUpResponse>

    @Streaming
    @GET
    suspend fun downloadZipFile(
            @Url url: String
    ): ApiResponse<ResponseBody>

    /**
     * auth/result reuses the NbaAuthRequest of postNbaAuth, but it is the only one of the pair
     * with a typed answer, NbaAuthResultResponse.
     */
    @POST("v4/nba/auth/result")
    suspend fun postNbaAuthResult(
            @Body request: NbaAuthRequest
    ): ApiResponse<NbaAuthResultResponse>

    /**
     * Pairs with postDownloadFirmware: it uses the same path plus /result and the same
     * IccidRequest body.
     */
    @POST("v4/nba/dnFirmware/result")
    suspend fun postDownloadFirmwareResult(
            @Body request: IccidRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/nba/noUsim/confirm")
    suspend fun postNoUsimDeviceChangeConfirm(
            @Body request: IccidRequest
    ): ApiResponse<EmptyResultResponse>
}
