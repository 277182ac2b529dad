/*
 * Declares the app-level calls as suspend Retrofit methods. Each annotation's relative path is
 * joined to the client's base URL, @Query values are added to the URL, and @Body objects are
 * serialized by the converter. Every call returns sandwich's ApiResponse around a typed model, so
 * a caller checks for success or failure instead of reading the raw HTTP result. Each endpoint has
 * its own version prefix, so v4 and v5 calls sit side by side in this interface.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.request.MainRequest
import com.pritabex.dashcamconnected.network.model.request.PromotionCodeRequest
import com.pritabex.dashcamconnected.network.model.request.PushTokenRequest
import com.pritabex.dashcamconnected.network.model.response.AppConfigResponse
import com.pritabex.dashcamconnected.network.model.response.AppCountryResponse
import com.pritabex.dashcamconnected.network.model.response.AppInitResponse
import com.pritabex.dashcamconnected.network.model.response.DongleListResponse
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.MainResponse
import com.pritabex.dashcamconnected.network.model.response.MyMenuResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 앱 관련 API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 앱 초기화, 설정 조회/수정, 국가 정보,
 * 동글 목록, 푸시 토큰 등 앱 레벨 API 호출을 정의합니다.
 *
 */
interface AppApiService : BaseApiService {

    /**
     * storeCountry becomes a query value, so getAppInit("KR") requests
     * v4/app/init?storeCountry=KR, with Retrofit URL-encoding the value.
     */
    @GET("v4/app/init")
    suspend fun getAppInit(
            @Query("storeCountry") storeCountry: String
    ): ApiResponse<AppInitResponse>

    @GET("v4/app/dongle-list")
    suspend fun getDongleList(): ApiResponse<DongleListResponse>

    /**
     * The coordinates are sent as strings, so the caller chooses their format and precision. For
     * example, getCountry("KR", "37.5", "127.0") asks for
     * v4/app/country?countryCode=KR&lat=37.5&lng=127.0.
     */
    @GET("v4/app/country")
    suspend fun getCountry(
            @Query("countryCode") countryCode: String,
            @Query("lat") lat: String,
            @Query("lng") lng: String
    ): ApiResponse<AppCountryResponse>

    /**
     * Unlike the calls around it, this one uses the v5 path and sends its input as a serialized
     * body instead of query values.
     */
    @POST("v5/app/main")
    suspend fun postMain(
            @Body request: MainRequest
    ): ApiResponse<MainResponse>

    @GET("v4/app/config/mymenu")
    suspend fun getMyMenu(): ApiResponse<MyMenuResponse>

    @GET("v4/app/config/settings")
    suspend fun getAppConfig(): ApiResponse<AppConfigResponse>

    /**
     * Settings are read and written on separate paths. The modify call answers with
     * EmptyResultResponse rather than AppConfigResponse, so refreshed settings come from
     * getAppConfig.
     */
    @POST("v4/app/config/modify")
    suspend fun postAppConfigModify(
            @Body request: AppConfigModifyRequest
    ): ApiResponse<EmptyResultResponse>

    /**
     * The review, promotion code, age check and push token calls each post one body and share
     * EmptyResultResponse as their answer type.
     */
    @POST("v4/app/review")
    suspend fun postAppReview(
            @Body request: AppReviewRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/app/promotion/code")
    suspend fun postPromotionCode(
            @Body request: PromotionCodeRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/app/age/verify")
    suspend fun postAgeVerify(
            @Body request: AgeVerifyRequest
    ): ApiResponse<EmptyResultResponse>

    @POST("v4/app/push/token")
    suspend fun postPushToken(
            @Body request: PushTokenRequest
    ): ApiResponse<EmptyResultResponse>
}
