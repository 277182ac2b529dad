package com.pritabex.dashcamconnected.network.service;

import com.talrevia.dashcam.core.network.service.BaseApiService;
import com.skydoves.sandwich.ApiResponse;
import com.pritabex.dashcamconnected.network.model.request.IccidRequest;
import com.pritabex.dashcamconnected.network.model.request.MyDriveDetailRequest;
import com.pritabex.dashcamconnected.network.model.request.MyDriveMonthlyDailyRequest;
import com.pritabex.dashcamconnected.network.model.request.MyDriveRemoveRequest;
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse;
import com.pritabex.dashcamconnected.network.model.response.MyDriveAllResponse;
import com.pritabex.dashcamconnected.network.model.response.MyDriveDailyResponse;
import com.pritabex.dashcamconnected.network.model.response.MyDriveDetailResponse;
import com.pritabex.dashcamconnected.network.model.response.MyDriveMonthlyResponse;
import com.pritabex.dashcamconnected.network.model.response.MyDriveResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 나의주행(MyDrive) API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 주행 목록, 상세 조회, 일별/월별 통계, 삭제 등
 * 나의주행 관련 API 호출을 정의합니다.
 *
 */
public interface MyDriveApiService extends BaseApiService {
    /**
     * Every call in this interface is a POST. Even the plain listings send their parameters, an
     * IccidRequest, in the body.
     */
    @POST("v4/nba/driving/list")
    @Nullable
    Object postDrivingList(
            @Body @NotNull IccidRequest request,
            @NotNull Continuation<? super ApiResponse<MyDriveResponse>> continuation
    );

    /**
     * This takes the same IccidRequest as driving/list but returns MyDriveAllResponse.
     */
    @POST("v4/nba/driving/alllist")
    @Nullable
    Object postDrivingAllList(
            @Body @NotNull IccidRequest request,
            @NotNull Continuation<? super ApiResponse<MyDriveAllResponse>> continuation
    );

    /**
     * Detail takes its own MyDriveDetailRequest rather than the IccidRequest.
     */
    @POST("v4/nba/driving/detail")
    @Nullable
    Object postDrivingDetail(
            @Body @NotNull MyDriveDetailRequest request,
            @NotNull Continuation<? super ApiResponse<MyDriveDetailResponse>> continuation
    );

    /**
     * Monthly and daily share MyDriveMonthlyDailyRequest; only the path and the response type
     * differ.
     */
    @POST("v4/nba/driving/month")
    @Nullable
    Object postDrivingMonth(
            @Body @NotNull MyDriveMonthlyDailyRequest request,
            @NotNull Continuation<? super ApiResponse<MyDriveMonthlyResponse>> continuation
    );

    @POST("v4/nba/driving/daily")
    @Nullable
    Object postDrivingDaily(
            @Body @NotNull MyDriveMonthlyDailyRequest request,
            @NotNull Continuation<? super ApiResponse<MyDriveDailyResponse>> continuation
    );

    @POST("v4/nba/driving/remove")
    @Nullable
    Object postDrivingRemove(
            @Body @NotNull MyDriveRemoveRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    /**
     * allremove takes only the IccidRequest, the same body as the listings, while single removal
     * uses MyDriveRemoveRequest.
     */
    @POST("v4/nba/driving/allremove")
    @Nullable
    Object postDrivingAllRemove(
            @Body @NotNull IccidRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );
}
