/*
 * Builds Retrofit service instances for subclasses that supply the base URL, a debug flag and two
 * interceptors. createApiService puts together an OkHttp client, a tolerant kotlinx JSON converter
 * and sandwich's ApiResponse call adapter, then creates the requested interface. The body logger
 * is built once, on first use.
 */
package com.talrevia.dashcam.core.network.client

import com.talrevia.dashcam.core.network.logger.HttpLogger
import com.talrevia.dashcam.core.network.service.BaseApiService
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

abstract class BaseApiClient {

    abstract val baseUrl: String
    abstract val devServerBaseUrl: String
    abstract val isDebugMode: Boolean
    abstract val headerInterceptor: Interceptor
    abstract val devServerInterceptor: Interceptor
    abstract val service: BaseApiService

    protected inline fun <reified T : BaseApiService> createApiService(): T {
        val okhttpBuilder = OkHttpClient.Builder().apply {
            // Application interceptors run in the order they are added. The URL is rewritten
            // before headers are added, and the logger, added last, sees the final URL and
            // headers.
            addInterceptor(devServerInterceptor)
            addInterceptor(headerInterceptor)
            if (isDebugMode) addInterceptor(logInterceptor)
        }

        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            // A null value for a non-null field, or an unknown enum name, falls back to the
            // property's default instead of failing to decode.
            coerceInputValues = true
            encodeDefaults = true
            // Null properties are left out when encoding.
            explicitNulls = false
        }
        val contentType = "application/json".toMediaType()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okhttpBuilder.build())
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(json.asConverterFactory(contentType))
            .build().create(T::class.java)
    }

    val logInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor(HttpLogger()).apply {
            // BODY logs request and response lines, headers and bodies.
            level = HttpLoggingInterceptor.Level.BODY
            // Keep auth tokens out of the debug log
            redactHeader("X-Auth-Token")
            redactHeader("X-Auth-Token-Sub")
        }
    }
}
