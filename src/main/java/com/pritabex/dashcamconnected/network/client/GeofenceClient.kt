/*
 * Wraps the geofence zone endpoints for listing, deleting, modifying and registering zones. Each
 * one is a suspend method that hands its request object to GeofenceApiService and returns the
 * ApiResponse unchanged. The Retrofit service is built on the first call to any of these methods,
 * using the inherited interceptors, baseUrl and isDebugMode, so those values are read only once.
 */
package com.pritabex.dashcamconnected.network.client

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import com.pritabex.dashcamconnected.network.model.request.GeofenceDeleteRequest
import com.pritabex.dashcamconnected.network.model.request.GeofenceModifyRequest
import com.pritabex.dashcamconnected.network.model.request.RegisterGeofenceZoneRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.GeofenceSearchResponse
import com.pritabex.dashcamconnected.network.service.GeofenceApiService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.create

class GeofenceClient : BaseApiClientImpl() {
    override val service: GeofenceApiService by lazy {
        val client = OkHttpClient.Builder().apply {
            // OkHttp runs application interceptors in the order they are added, so the dev-server
            // interceptor sees the request first and the header interceptor second; the logging
            // interceptor is added last and only in debug mode, so it logs the request as the
            // earlier two left it.
            addInterceptor(devServerInterceptor)
            addInterceptor(headerInterceptor)
            if (isDebugMode) {
                addInterceptor(logInterceptor) // 로그 표시
            }
        }.build()

        // When decoding, fields the models do not declare are skipped, and nulls or unknown enum
        // values are replaced by property defaults; when encoding, defaults are sent but null
        // properties are left out.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
            explicitNulls = false
        }

        val contentType = "application/json".toMediaType()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
            .create<GeofenceApiService>()
    }

    /** 지오펜스 목록 */
    suspend fun getGeofenceZoneList(): ApiResponse<GeofenceSearchResponse> {
        return service.getGeofenceZoneList()
    }

    /** 지오펜스 삭제 */
    suspend fun postDeleteGeofenceZone(request: GeofenceDeleteRequest): ApiResponse<EmptyResultResponse> {
        return service.postDeleteGeofenceZone(request)
    }

    /** 지오펜스 수정 */
    suspend fun postModifyGeofenceZone(request: GeofenceModifyRequest): ApiResponse<EmptyResultResponse> {
        return service.postModifyGeofenceZone(request)
    }

    /** 지오펜스 생성 */
    suspend fun postRegisterGeofenceZone(request: RegisterGeofenceZoneRequest): ApiResponse<EmptyResultResponse> {
        return service.postRegisterGeofenceZone(request)
    }
}
