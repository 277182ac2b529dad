/*
 * Wraps the My Drive driving-record endpoints as suspend calls that return Sandwich ApiResponse
 * values. A Retrofit service is built lazily on first use, then reused by every request method. It
 * gets an OkHttp client with the dev-server, header and optional logging interceptors, plus a
 * lenient kotlinx JSON converter. Each request method forwards its request body unchanged to one
 * service call, so callers inspect Success or Failure rather than catching HTTP errors.
 */
package com.pritabex.dashcamconnected.network.client

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveDetailRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveMonthlyDailyRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveRemoveRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveAllResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveDailyResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveDetailResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveMonthlyResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveResponse
import com.pritabex.dashcamconnected.network.service.MyDriveApiService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class MyDriveClient : BaseApiClientImpl() {
    /**
     * by lazy builds the client once, on the first request, and every later call shares the same
     * instance; baseUrl and isDebugMode are read only at that moment.
     */
    override val service: MyDriveApiService by lazy {
        // ✅ 로깅/헤더/개발서버치환 인터셉터 추가된 클라이언트
        val okHttp = OkHttpClient.Builder().apply {
            // Interceptors run in the order added, so the logger, when present, sees the request
            // after the other two have altered it.
            addInterceptor(devServerInterceptor)
            addInterceptor(headerInterceptor)
            if (isDebugMode) addInterceptor(logInterceptor)
        }.build()

        // Decoding tolerates extra fields and coerces invalid or null values into defaults for
        // non-null properties; encoding writes default values but leaves out properties that are
        // null.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
            explicitNulls = false
        }

        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttp)
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(MyDriveApiService::class.java)
    }

    /** My Drive api */
    suspend fun requestMyDrivingAllList(param: IccidRequest): ApiResponse<MyDriveAllResponse> {
        return service.postDrivingAllList(param)
    }

    suspend fun requestMyDrivingDaily(param: MyDriveMonthlyDailyRequest): ApiResponse<MyDriveDailyResponse> {
        return service.postDrivingDaily(param)
    }

    suspend fun requestMyDrivingDetail(param: MyDriveDetailRequest): ApiResponse<MyDriveDetailResponse> {
        return service.postDrivingDetail(param)
    }

    suspend fun requestMyDrivingList(param: IccidRequest): ApiResponse<MyDriveResponse> {
        return service.postDrivingList(param)
    }

    suspend fun requestMyDrivingMonthly(param: MyDriveMonthlyDailyRequest): ApiResponse<MyDriveMonthlyResponse> {
        return service.postDrivingMonth(param)
    }

    suspend fun requestMyDrivingRemove(param: MyDriveRemoveRequest): ApiResponse<EmptyResultResponse> {
        return service.postDrivingRemove(param)
    }

    suspend fun requestMyDrivingRemoveAll(param: IccidRequest): ApiResponse<EmptyResultResponse> {
        return service.postDrivingAllRemove(param)
    }
}
