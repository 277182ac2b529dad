/*
 * Exposes the ticket purchase endpoints (price simulation, purchase history, product lookup and
 * purchase posting), each as a suspend call returning a Sandwich ApiResponse. Every method goes
 * through the service property, whose getter assembles a fresh OkHttp client, JSON converter and
 * Retrofit service on each access, so nothing is cached between calls.
 */
package com.pritabex.dashcamconnected.network.client

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.network.model.response.PurchaseSimulationResponse
import com.pritabex.dashcamconnected.network.model.response.PurchasesHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.TicketProductResponse
import com.pritabex.dashcamconnected.network.service.PurchaseApiService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class PurchaseClient : BaseApiClientImpl() {
    /** Purchase api */
    suspend fun getPurchaseSimulation(userKey: String, imei: String, tokenCount: Int): ApiResponse<PurchaseSimulationResponse> {
        // The token count travels as a string, so 3 is sent as "3".
        return service.getPurchaseSimulation(userKey, imei, tokenCount.toString())
    }

    /**
     * Callers that omit isPure request with true.
     */
    suspend fun getPurchasesHistory(iccid: String, isPure: Boolean = true): ApiResponse<PurchasesHistoryResponse> {
        return service.getPurchasesHistory(iccid, isPure)
    }

    suspend fun getTicketProducts(resolutionType: String, userKey: String, iccid: String): ApiResponse<TicketProductResponse> {
        return service.getTicketProducts(resolutionType, userKey, iccid)
    }

    suspend fun postTicketPurchase(param: TicketPurchaseRequest): ApiResponse<PurchaseSimulationResponse> {
        return service.postTicketPurchase(param)
    }

    /**
     * A custom getter has no backing field: each request builds and discards its own client stack,
     * so a change to baseUrl or isDebugMode takes effect on the next call.
     */
    override val service: PurchaseApiService
        get() {
            // The logger is added last, so it records the request as the dev-server and header
            // interceptors leave it.
            val okHttp = OkHttpClient.Builder().apply {
                addInterceptor(devServerInterceptor)
                addInterceptor(headerInterceptor)
                if (isDebugMode) addInterceptor(logInterceptor)
            }.build()

            val json = Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
                encodeDefaults = true
                explicitNulls = false
            }

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttp)
                .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(PurchaseApiService::class.java)
        }
}
