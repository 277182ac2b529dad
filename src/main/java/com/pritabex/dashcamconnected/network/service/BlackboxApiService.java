package com.pritabex.dashcamconnected.network.service;

import com.talrevia.dashcam.core.network.service.BaseApiService;
import com.skydoves.sandwich.ApiResponse;
import com.pritabex.dashcamconnected.network.model.request.DeviceTypeRequest;
import com.pritabex.dashcamconnected.network.model.request.IccidRequest;
import com.pritabex.dashcamconnected.network.model.request.NbaAuthRequest;
import com.pritabex.dashcamconnected.network.model.request.NbaNicknameRequest;
import com.pritabex.dashcamconnected.network.model.request.UploadVideoRequest;
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountLookUpRequest;
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountRequest;
import com.pritabex.dashcamconnected.network.model.response.CarPositionResponse;
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse;
import com.pritabex.dashcamconnected.network.model.response.ModelByRegResponse;
import com.pritabex.dashcamconnected.network.model.response.StreamingStartResponse;
import com.pritabex.dashcamconnected.network.model.response.VideoDownloadCountLookUpResponse;
import com.pritabex.dashcamconnected.network.model.response.VideoDownloadCountResponse;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 블랙박스 관련 API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 블랙박스 스트리밍, 인증, 원격 제어,
 * 차량 위치, 파일 다운로드 등 블랙박스 관련 API 호출을 정의합니다.
 *
 */
public interface BlackboxApiService extends BaseApiService {

    /**
     * Starting the stream is on v5 while stopping it is on v4. The two versions are independent
     * parts of their paths.
     */
    @POST("v5/nba/startStream")
    @Nullable
    Object postStreamingStart(
            @Body @NotNull DeviceTypeRequest request,
            @NotNull Continuation<? super ApiResponse<StreamingStartResponse>> continuation
    );

    @POST("v4/nba/stopStream")
    @Nullable
    Object postStreamingStop(
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @GET("v4/nba/modelByReg")
    @Nullable
    Object getModelByReg(
            @NotNull Continuation<? super ApiResponse<ModelByRegResponse>> continuation
    );

    @POST("v4/nba/watch")
    @Nullable
    Object postNbaWatch(
            @Body @NotNull IccidRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/nba/auth")
    @Nullable
    Object postNbaAuth(
            @Body @NotNull NbaAuthRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/nba/remove")
    @Nullable
    Object postNbaRemove(
            @Body @NotNull IccidRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/nba/nickname")
    @Nullable
    Object postNbaNickname(
            @Body @NotNull NbaNicknameRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    /**
     * This is also a body-less POST, but it returns CarPositionResponse rather than an empty
     * result.
     */
    @POST("v4/nba/latestLoc")
    @Nullable
    Object postNbaLastLoc(
            @NotNull Continuation<? super ApiResponse<CarPositionResponse>> continuation
    );

    @POST("v4/nba/poweroff")
    @Nullable
    Object postNbaPowerOff(
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    /**
     * It takes only an IccidRequest, the same body as watch and remove.
     */
    @POST("v4/nba/dnFirmware")
    @Nullable
    Object postDownloadFirmware(
            @Body @NotNull IccidRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/nba/upVideo")
    @Nullable
    Object postUploadVideo(
            @Body @NotNull UploadVideoRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    /**
     * This maps to dnObj, while the lookup variant below maps to dnCnt. The path names do not
     * mirror the method names.
     */
    @POST("v4/nba/dnObj")
    @Nullable
    Object postVideoDownloadCount(
            @Body @NotNull VideoDownloadCountRequest request,
            @NotNull Continuation<? super ApiResponse<VideoDownloadCountResponse>> continuation
    );

    @POST("v4/nba/dnCnt")
    @Nullable
    Object postVideoDownloadCountLookUp(
            @Body @NotNull VideoDownloadCountLookUpRequest request,
            @NotNull Continuation<? super ApiResponse<VideoDownloadCountLookUpResponse>> continuation
    );

    @Streaming
    @GET
    @Nullable
    Object downloadZipFile(
            @Url @NotNull String url,
            @NotNull Continuation<? super ApiResponse<? extends ResponseBody>> continuation
    );
}
