package com.pritabex.dashcamconnected.network.service;

import com.talrevia.dashcam.core.network.service.BaseApiService;
import com.skydoves.sandwich.ApiResponse;
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest;
import com.pritabex.dashcamconnected.network.model.response.PurchaseSimulationResponse;
import com.pritabex.dashcamconnected.network.model.response.PurchasesHistoryResponse;
import com.pritabex.dashcamconnected.network.model.response.TicketProductResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 구매(Purchase) API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 이용권 상품 조회, 구매 시뮬레이션/결제,
 * 구매 내역 조회 API 호출을 정의합니다.
 *
 */
public interface PurchaseApiService extends BaseApiService {

    /**
     * basicYn is a plain String and is passed through as given.
     */
    @GET("v4/app/ticket/products")
    @Nullable
    Object getTicketProducts(
            @Query("iccid") @NotNull String iccid,
            @Query("basicYn") @NotNull String basicYn,
            @Query("storeCountry") @NotNull String storeCountry,
            @NotNull Continuation<? super ApiResponse<TicketProductResponse>> continuation
    );

    /**
     * quantity is a String, so the caller's text is sent as given, with no numeric check in this
     * interface.
     */
    @GET("v4/app/ticket/purchase/simulation")
    @Nullable
    Object getPurchaseSimulation(
            @Query("iccid") @NotNull String iccid,
            @Query("productId") @NotNull String productId,
            @Query("quantity") @NotNull String quantity,
            @NotNull Continuation<? super ApiResponse<PurchaseSimulationResponse>> continuation
    );

    /**
     * This returns PurchaseSimulationResponse, the same type as the simulation call, so one model
     * parses both.
     */
    @POST("v4/app/ticket/purchase")
    @Nullable
    Object postTicketPurchase(
            @Body @NotNull TicketPurchaseRequest request,
            @NotNull Continuation<? super ApiResponse<PurchaseSimulationResponse>> continuation
    );

    /**
     * orderByLatest is a boolean and is sent as the text true or false.
     */
    @GET("v4/app/ticket/purchase/history")
    @Nullable
    Object getPurchasesHistory(
            @Query("iccid") @NotNull String iccid,
            @Query("orderByLatest") boolean orderByLatest,
            @NotNull Continuation<? super ApiResponse<PurchasesHistoryResponse>> continuation
    );
}
