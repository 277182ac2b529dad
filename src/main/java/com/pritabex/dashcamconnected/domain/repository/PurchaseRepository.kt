/*
 * Declares suspend calls to list ticket products, read purchase history, simulate a purchase and
 * submit one, all keyed by userId and returning Response wrappers.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo

interface PurchaseRepository {
    suspend fun getTicketProducts(
        userId: String,
        countryCode: String,
        languageCode: String
    ): Response<TicketProductInfo>

    /**
     * purchaseAll defaults to true, so callers that leave it out request the full history.
     */
    suspend fun getPurchasesHistory(userId: String, purchaseAll: Boolean = true): Response<List<PurchaseHistoryInfo>>

    suspend fun getPurchaseSimulation(
        userId: String,
        type:String,
        subType:Int
    ): Response<PurchaseSimulationInfo>

    /**
     * Returns the same PurchaseSimulationInfo type as getPurchaseSimulation, so simulated and
     * submitted purchases share one result model.
     */
    suspend fun postTicketPurchase(
        userId: String,
        code: String,
        couponName: String,
        amount: Int,
        receipt: String
    ): Response<PurchaseSimulationInfo>
}
