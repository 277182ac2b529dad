/*
 * Builds a Retrofit implementation of AppApiService on first access and forwards each suspend call
 * to it unchanged. The OkHttp chain adds the dev-server interceptor, then the header interceptor,
 * then logging only in debug mode. Because the service is lazy, baseUrl and isDebugMode are read
 * once at creation, so later changes to the stored domain or debug mode do not reach an
 * already-built service.
 */
package com.pritabex.dashcamconnected.network.client

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import com.talrevia.dashcam.core.utils.extension.toYnxString
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.request.MainRequest
import com.pritabex.dashcamconnected.network.model.request.PromotionCodeRequest
import com.pritabex.dashcamconnected.network.model.request.PushTokenRequest
import com.pritabex.dashcamconnected.network.service.AppApiService

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Retrofit

class AppClient : BaseApiClientImpl() {
    /**
     * Retrofit이 구현한 [AppApiService] 인스턴스.
     */
    override val service: AppApiService by lazy {
        // OkHttpClient 생성 (Interceptor 추가).
        val okHttpClient = OkHttpClient.Builder().apply {
            // 개발 서버 Interceptor 추가.
            addInterceptor(devServerInterceptor)
            // 헤더 Interceptor 추가.
            addInterceptor(headerInterceptor)
            // 디버그 모드에서만 로그 Interceptor 추가.
            if (isDebugMode) addInterceptor(logInterceptor)
        }
            // OkHttpClient 빌드.
            .build()

        // The JSON settings tolerate unknown response fields and use defaults in place of invalid
        // values for non-null properties. Default values are always sent, and null properties are
        // left out of request bodies.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
            explicitNulls = false
        }

        // 미디어 타입 생성.
        val mediaType = "application/json".toMediaType()

        // Retrofit 인스턴스 생성.
        val retrofit = Retrofit.Builder()
            // 서버 기본 url 설정.
            .baseUrl(baseUrl)
            // OkHttpClient 설정.
            .client(okHttpClient)
            // Sandwich 라이브러리 ApiResponse 사용을 위한 CallAdapterFactory 설정.
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(json.asConverterFactory(mediaType))
            // Retrofit 빌드.
            .build()

        // Retrofit 구현체 반환 (실제 통신 구현 클래스).
        retrofit.create(AppApiService::class.java)
    }

    /**
     * Each wrapper passes its arguments straight to the matching AppApiService method and returns
     * that call's result as is.
     */
    suspend fun getAppConfig() = service.getAppConfig()

    suspend fun getAppInit(osVersion: String) = service.getAppInit(osVersion)

    suspend fun getCountry(cCode: String, isoCode: String, timeZone: String) = service.getCountry(cCode, isoCode, timeZone)

    suspend fun getDongleList() = service.getDongleList()

    suspend fun getMyMenu() = service.getMyMenu()

    suspend fun postAgeVerify(ageVerifyRequest: AgeVerifyRequest) = service.postAgeVerify(ageVerifyRequest)

    /**
     * Converts the two nullable flags with toYnxString, builds an AgeVerifyRequest and sends it
     * through postAgeVerify, so both age-verification entry points use the same service call.
     */
    suspend fun postAgeVerification(phoneId: String, isOver18: Boolean?, isParentConsented: Boolean?) =
        postAgeVerify(AgeVerifyRequest(phoneId, isOver18.toYnxString(), isParentConsented.toYnxString()))

    suspend fun postAppConfigModify(appConfigModifyRequest: AppConfigModifyRequest) = service.postAppConfigModify(appConfigModifyRequest)

    suspend fun postAppReview(appReviewRequest: AppReviewRequest) = service.postAppReview(appReviewRequest)

    suspend fun postMain(mainRequest: MainRequest) = service.postMain(mainRequest)

    suspend fun postPromotionCode(promotionCodeRequest: PromotionCodeRequest) = service.postPromotionCode(promotionCodeRequest)

    suspend fun postPushToken(pushTokenRequest: PushTokenRequest) = service.postPushToken(pushTokenRequest)
}
