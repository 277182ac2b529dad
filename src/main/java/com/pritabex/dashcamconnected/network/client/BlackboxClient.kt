/*
 * Exposes the dashcam (Blackbox) endpoints as suspend functions. Each one forwards its argument
 * unchanged to one method of a lazily built BlackboxApiService and returns that method's Sandwich
 * ApiResponse as is. The class holds no state besides the service and imposes no call order.
 * Telling success from failure is left to the caller, which inspects the returned ApiResponse.
 */
package com.pritabex.dashcamconnected.network.client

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
import com.pritabex.dashcamconnected.network.service.BlackboxApiService
import okhttp3.ResponseBody

class BlackboxClient : BaseApiClientImpl() {
    // Service 인스턴스 (Blackbox 관련 API만 포함)
    override val service: BlackboxApiService by lazy {
        // by lazy defers building the service until the first wrapper call touches it. Kotlin's
        // default synchronized lazy then hands back that same instance on every later access,
        // including across threads. Narrowing the override to BlackboxApiService lets the wrappers
        // call its methods without casts.
        createApiService<BlackboxApiService>()
    }
    
    // 대시캠 인증
    suspend fun postNbaAuth(request: NbaAuthRequest): ApiResponse<EmptyResultResponse> {
        return service.postNbaAuth(request)
    }

    // 스트리밍 시작
    suspend fun postStreamingStart(request: DeviceTypeRequest): ApiResponse<StreamingStartResponse> {
        // The DeviceTypeRequest is passed through untouched, and the StreamingStartResponse is not
        // inspected here, so any stream details must be read by the caller.
        return service.postStreamingStart(request)
    }

    // 스트리밍 중지
    suspend fun postStreamingStop(): ApiResponse<EmptyResultResponse> {
        // No argument is taken, so this layer sends no device or stream identifier; the same holds
        // for postBlackboxPowerOff and postCarPosition.
        return service.postStreamingStop()
    }

    // 영상 업로드
    suspend fun postUploadVideo(request: UploadVideoRequest): ApiResponse<EmptyResultResponse> {
        return service.postUploadVideo(request)
    }

    // 대시캠 닉네임 저장
    suspend fun postChangeNickname(request: NbaNicknameRequest): ApiResponse<EmptyResultResponse> {
        // Client and service names differ from here on: postChangeNickname calls postNbaNickname,
        // postChangeBlackbox calls postNbaWatch, postBlackboxPowerOff calls postNbaPowerOff and
        // postCarPosition calls postNbaLastLoc, so search by the service name when tracing an
        // endpoint.
        return service.postNbaNickname(request)
    }

    // 대시캠 변경
    suspend fun postChangeBlackbox(request: IccidRequest): ApiResponse<EmptyResultResponse> {
        return service.postNbaWatch(request)
    }

    // 대시캠 파워 오프
    suspend fun postBlackboxPowerOff(): ApiResponse<EmptyResultResponse> {
        return service.postNbaPowerOff()
    }

    // 대시캠 삭제
    suspend fun postBlackboxRemove(request: IccidRequest): ApiResponse<EmptyResultResponse> {
        return service.postNbaRemove(request)
    }

    // 대시캠 위치 요청
    suspend fun postCarPosition(): ApiResponse<CarPositionResponse> {
        // Sends no request body, unlike CarClient.requestCarLocation, which sends an IccidRequest
        // through a different service.
        return service.postNbaLastLoc()
    }

    // 대시캠 및 차량 모델 정보
    suspend fun getModelByReg(): ApiResponse<ModelByRegResponse> {
        return service.getModelByReg()
    }

    // 비디오 다운로드 카운트
    suspend fun postVideoDownloadCount(request: VideoDownloadCountRequest): ApiResponse<VideoDownloadCountResponse> {
        return service.postVideoDownloadCount(request)
    }

    // 비디오 다운로드 카운트 조회
    suspend fun postVideoDownloadCountLookUp(request: VideoDownloadCountLookUpRequest): ApiResponse<VideoDownloadCountLookUpResponse> {
        return service.postVideoDownloadCountLookUp(request)
    }

    // ZIP 파일 다운로드
    suspend fun downloadZipFile(fileName: String): ApiResponse<ResponseBody> {
        // The caller owns the returned OkHttp ResponseBody: it can be read only once and must be
        // closed after reading.
        return service.downloadZipFile(fileName)
    }

    // 펌웨어 다운로드
    suspend fun postDownloadFirmware(request: IccidRequest): ApiResponse<EmptyResultResponse> {
        return service.postDownloadFirmware(request)
    }

    /**
     * Sends the same NbaAuthRequest type as postNbaAuth but returns an NbaAuthResultResponse
     * instead of an EmptyResultResponse, so only this call gives the caller a result payload.
     */
    suspend fun postNbaAuthResult(request: NbaAuthRequest): ApiResponse<NbaAuthResultResponse> {
        return service.postNbaAuthResult(request)
    }

    /**
     * Takes the same IccidRequest and returns the same EmptyResultResponse as
     * postDownloadFirmware; the two differ only in the service method they reach.
     */
    suspend fun postDownloadFirmwareResult(request: IccidRequest): ApiResponse<EmptyResultResponse> {
        return service.postDownloadFirmwareResult(request)
    }

    /**
     * With only an IccidRequest in and an EmptyResultResponse out, the caller learns nothing
     * beyond whether the ApiResponse reports success or failure.
     */
    suspend fun postNoUsimDeviceChangeConfirm(request: IccidRequest): ApiResponse<EmptyResultResponse> {
        return service.postNoUsimDeviceChangeConfirm(request)
    }
}
