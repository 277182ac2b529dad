/*
 * Declares the ticket purchase calls: product list, price simulation, purchase and history. Each
 * is a suspend Retrofit method that returns sandwich's ApiResponse. The three reads pass their
 * inputs as query values, and only the purchase posts a body.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.network.model.response.PurchaseSimulationResponse
import com.pritabex.dashcamconnected.network.model.response.PurchasesHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.TicketProductResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 구매(Purchase) API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 이용권 상품 조회, 구매 시뮬레이션/결제,
 * 구매 내역 조회 API 호출을 정의합니다.
 *
 */
interface PurchaseApiService : BaseApiService {

    @GET("v4/app/ticket/products")
    suspend fun getTicketProducts(
            @Query("iccid") iccid: String,
            @Query("basicYn") basicYn: String,
            @Query("storeCountry") storeCountry: String
    ): ApiResponse<TicketProductResponse>

    /**
     * quantity is sent as a string, so getPurchaseSimulation("A1", "P9", "2") requests
     * v4/app/ticket/purchase/simulation?iccid=A1&productId=P9&quantity=2.
     */
    @GET("v4/app/ticket/purchase/simulation")
    suspend fun getPurchaseSimulation(
            @Query("iccid") iccid: String,
            @Query("productId") productId: String,
            @Query("quantity") quantity: String
    ): ApiResponse<PurchaseSimulationResponse>

    /**
     * The purchase answers with the same PurchaseSimulationResponse type as the simulation.
     */
    @POST("v4/app/ticket/purchase")
    suspend fun postTicketPurchase(
            @Body request: TicketPurchaseRequest
    ): ApiResponse<PurchaseSimulationResponse>

    /**
     * Retrofit writes the Boolean with toString, so passing true adds orderByLatest=true to the
     * query.
     */
    @GET("v4/app/ticket/purchase/history")
    suspend fun getPurchasesHistory(
            @Query("iccid") iccid: String,
            @Query("orderByLatest") orderByLatest: Boolean
    ): ApiResponse<PurchasesHistoryResponse>
}
