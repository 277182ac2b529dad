/*
 * Turns replies from the purchase service into domain Response values for the price simulation,
 * purchase history, ticket product list and ticket purchase calls. Each method makes one
 * PurchaseClient call with the caller's token and then sorts the ApiResponse. A transport success
 * is split further by the reply's code string, while an HTTP error or a thrown exception becomes
 * Failure.Error or Failure.Exception. No state is kept between calls beyond the injected client,
 * so the methods may be called in any order.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo
import com.pritabex.dashcamconnected.domain.repository.PurchaseRepository
import com.pritabex.dashcamconnected.network.client.PurchaseClient
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest

class PurchaseRepositoryImpl(private val client: PurchaseClient) : PurchaseRepository {
    override suspend fun getPurchaseSimulation(token: String, productId: String, autoRenewal: Int): Response<PurchaseSimulationInfo> {
        return when (val res = client.getPurchaseSimulation(token, productId, autoRenewal)) {
            is ApiResponse.Success -> {
                // Only code "0000" gives Success, with the result mapped through asDomain. "2401"
                // becomes DuplicatedLogin and drops the server message. Any other code, even an
                // empty one, is kept in ServerError together with the server message.
                when (res.data.code) {
                    "0000" -> Response.Success(res.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(res.data.code, res.data.message)
                }
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(res)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(res.throwable)
        }
    }

    override suspend fun getPurchasesHistory(token: String, activation: Boolean): Response<List<PurchaseHistoryInfo>> {
        return when (val res = client.getPurchasesHistory(token, activation)) {
            is ApiResponse.Success -> {
                // Each entry of purchaseHistories is mapped in order, so an empty history yields
                // Success with an empty list rather than a failure.
                when (res.data.code) {
                    "0000" -> Response.Success(
                        res.data.result.purchaseHistories.map { it.asDomain() }
                    )
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(res.data.code, res.data.message)
                }
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(res)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(res.throwable)
        }
    }

    override suspend fun getTicketProducts(locale: String, token: String, productType: String): Response<TicketProductInfo> {
        return when (val res = client.getTicketProducts(locale, token, productType)) {
            is ApiResponse.Success -> {
                when (res.data.code) {
                    "0000" -> Response.Success(res.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(res.data.code, res.data.message)
                }
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(res)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(res.throwable)
        }
    }

    override suspend fun postTicketPurchase(token: String, productId: String, paymentMethod: String, autoRenewal: Int, simulationCode: String): Response<PurchaseSimulationInfo> {
        // All five arguments go into one TicketPurchaseRequest in parameter order, whereas the
        // other calls pass their arguments to the client one by one.
        val req = TicketPurchaseRequest(token, productId, paymentMethod, autoRenewal, simulationCode)
        return when (val res = client.postTicketPurchase(req)) {
            is ApiResponse.Success -> {
                when (res.data.code) {
                    "0000" -> {
                        // The purchase reply goes through the same asDomain as the simulation
                        // reply, so a completed purchase is also returned as
                        // PurchaseSimulationInfo.
                        Response.Success(res.data.result.asDomain())
                    }
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(res.data.code, res.data.message)
                }
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(res)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(res.throwable)
        }
    }
}
