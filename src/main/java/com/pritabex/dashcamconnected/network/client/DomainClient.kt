package com.pritabex.dashcamconnected.network.client

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import com.pritabex.dashcamconnected.network.model.response.DomainResponse
import com.pritabex.dashcamconnected.network.service.DomainApiService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.create

class DomainClient: BaseApiClientImpl() {
    companion object {
        /** Domain List Server URL */
        private const val DOMAIN_LIST_URL = "https://domain-list.example:19380"

        private const val DEV_DOMAIN_LIST_URL = "http://dev.domain-list.example:19380"
    }

    /**
     * Built once on first access, so baseUrl and isDebugMode are read only then. Later
     * changes need a new client instance.
     */
    override val service: DomainApiService by lazy {
        val client = OkHttpClient.Builder().apply {
            // OkHttp runs application interceptors in the order they are added, so the header and
            // log interceptors see the request as this one passes it on.
            addInterceptor(devServerInterceptor)

            addInterceptor(headerInterceptor)
            if (isDebugMode) {
                addInterceptor(logInterceptor) // 로그 표시
            }
        }.build()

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
            .create<DomainApiService>()
    }

    /** API 요청 시 baseUrl */
    override val baseUrl: String get() {
        return serverUrlOverride() ?: DOMAIN_LIST_URL
    }

    /**
     * Dev counterpart of baseUrl. Like it, it has no path, so Retrofit accepts it without a
     * trailing slash.
     */
    override val devServerBaseUrl: String get() {
        return DEV_DOMAIN_LIST_URL
    }

    /**
     * 기기 IP 목록 조회
     */
    suspend fun postDomainList(): ApiResponse<DomainResponse> {
        return service.postDomainList()
    }
}
