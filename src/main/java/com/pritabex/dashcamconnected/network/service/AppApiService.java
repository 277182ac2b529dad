package com.pritabex.dashcamconnected.network.service;

import com.talrevia.dashcam.core.network.service.BaseApiService;
import com.skydoves.sandwich.ApiResponse;
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest;
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest;
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest;
import com.pritabex.dashcamconnected.network.model.request.MainRequest;
import com.pritabex.dashcamconnected.network.model.request.PromotionCodeRequest;
import com.pritabex.dashcamconnected.network.model.request.PushTokenRequest;
import com.pritabex.dashcamconnected.network.model.response.AppConfigResponse;
import com.pritabex.dashcamconnected.network.model.response.AppCountryResponse;
import com.pritabex.dashcamconnected.network.model.response.AppInitResponse;
import com.pritabex.dashcamconnected.network.model.response.DongleListResponse;
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse;
import com.pritabex.dashcamconnected.network.model.response.MainResponse;
import com.pritabex.dashcamconnected.network.model.response.MyMenuResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 앱 관련 API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 앱 초기화, 설정 조회/수정, 국가 정보,
 * 동글 목록, 푸시 토큰 등 앱 레벨 API 호출을 정의합니다.
 *
 */
public interface AppApiService extends BaseApiService {

    /**
     * This is a Kotlin suspend function seen from Java. The coroutine machinery supplies the
     * trailing Continuation, and the Object returned is either the ApiResponse or the suspension
     * marker. storeCountry is added to the query string and URL-encoded by Retrofit.
     */
    @GET("v4/app/init")
    @Nullable
    Object getAppInit(
            @Query("storeCountry") @NotNull String storeCountry,
            @NotNull Continuation<? super ApiResponse<AppInitResponse>> continuation
    );

    /**
     * Paths have no leading slash, so they resolve under the base URL's path instead of replacing
     * it.
     */
    @GET("v4/app/dongle-list")
    @Nullable
    Object getDongleList(
            @NotNull Continuation<? super ApiResponse<DongleListResponse>> continuation
    );

    /**
     * lat and lng are Strings, so they go into the query exactly as the caller formats them, with
     * no numeric rounding here.
     */
    @GET("v4/app/country")
    @Nullable
    Object getCountry(
            @Query("countryCode") @NotNull String countryCode,
            @Query("lat") @NotNull String lat,
            @Query("lng") @NotNull String lng,
            @NotNull Continuation<? super ApiResponse<AppCountryResponse>> continuation
    );

    /**
     * This path is on v5 while the other app paths are on v4. The version is part of each relative
     * path, so it changes independently per call.
     */
    @POST("v5/app/main")
    @Nullable
    Object postMain(
            @Body @NotNull MainRequest request,
            @NotNull Continuation<? super ApiResponse<MainResponse>> continuation
    );

    @GET("v4/app/config/mymenu")
    @Nullable
    Object getMyMenu(
            @NotNull Continuation<? super ApiResponse<MyMenuResponse>> continuation
    );

    @GET("v4/app/config/settings")
    @Nullable
    Object getAppConfig(
            @NotNull Continuation<? super ApiResponse<AppConfigResponse>> continuation
    );

    @POST("v4/app/config/modify")
    @Nullable
    Object postAppConfigModify(
            @Body @NotNull AppConfigModifyRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/app/review")
    @Nullable
    Object postAppReview(
            @Body @NotNull AppReviewRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/app/promotion/code")
    @Nullable
    Object postPromotionCode(
            @Body @NotNull PromotionCodeRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    @POST("v4/app/age/verify")
    @Nullable
    Object postAgeVerify(
            @Body @NotNull AgeVerifyRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );

    /**
     * The request body is serialized by the converter registered on the Retrofit instance.
     */
    @POST("v4/app/push/token")
    @Nullable
    Object postPushToken(
            @Body @NotNull PushTokenRequest request,
            @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation
    );
}
