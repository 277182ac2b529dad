/*
 * Builds Retrofit services that share one OkHttp setup: subclasses supply the base URLs,
 * interceptors, debug flag and service, then call createApiService with the service interface
 * type. Each call builds a client whose interceptors run in this order: dev-server URL rewrite,
 * then headers, then logging in debug mode only. Because logging runs last, the log shows the
 * final URL and the added headers. Responses are decoded with a lenient kotlinx Json and wrapped
 * in sandwich's ApiResponse through its call adapter.
 */
package com.talrevia.dashcam.network.client

import com.talrevia.dashcam.network.interceptor.DevServerInterceptor
import com.talrevia.dashcam.network.interceptor.RequestHeaderInterceptor
import com.talrevia.dashcam.network.logger.HttpLogger
import com.talrevia.dashcam.network.service.BaseApiService
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

abstract class BaseApiClient {
    /** 운영/개발 등, 사용할 baseURL */
    abstract val baseUrl: String

    /** 개발서버 baseURL */
    abstract val devServerBaseUrl: String

    /** 헤더 인터셉터 */
    abstract val headerInterceptor: RequestHeaderInterceptor

    /** 개발서버 인터셉터 */
    abstract val devServerInterceptor: DevServerInterceptor

    /** API 클래스 */
    abstract val service: BaseApiService

    /** 디버그 체크 */
    abstract val isDebugMode: Boolean

    /**
     *  로그 인터셉터
     */
    val logInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor(HttpLogger()).apply {
            // BODY level logs headers and full bodies, so the two auth token headers are redacted
            // and their values are printed masked.
            level = HttpLoggingInterceptor.Level.BODY
            // 인증 토큰은 로그에 남기지 않음
            redactHeader("X-Auth-Token")
            redactHeader("X-Auth-Token-Sub")
        }
    }

    /** 서비스 생성 */
    protected inline fun <reified T : BaseApiService> createApiService(): T {
        // Each call builds its own OkHttpClient, so services created through separate calls do not
        // share a client instance.
        val okHttpClient = OkHttpClient.Builder().apply {
            // The rewrite runs first so that the header and log interceptors already see the final
            // host.
            addInterceptor(devServerInterceptor)
            addInterceptor(headerInterceptor)

            // 디버그 모드에서는 로그 인터셉터 사용
            if (isDebugMode) {
                addInterceptor(logInterceptor)
            }
        }.build()

        val json = Json {
            // ignoreUnknownKeys lets extra server fields pass. coerceInputValues turns a null or
            // unknown enum value for a non-null property that has a default into that default.
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
            // 직렬화 시 null 값을 생략할지 여부
            explicitNulls = false
        }

        // Retrofit requires baseUrl to end with "/". T::class.java needs a reified T, which is why
        // the function is inline.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
            .create(T::class.java)
    }
}
