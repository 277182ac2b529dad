/*
 * Models a serialized purchase history reply: a code and message from BaseResponse, plus a Result
 * that wraps a list of order entries. Every property has a default, so fields missing from the
 * JSON decode to empty values.
 */
package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.PurchaseHistoryStatus
import kotlinx.serialization.Serializable

@Serializable
data class PurchasesHistoryResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result()
) : BaseResponse {

    @Serializable
    data class Result(
        val purchaseHistories: List<PurchaseHistoryResponse> = emptyList()
    ) {

        /**
         * Price and purchaseDt stay raw strings, and a missing status decodes as
         * PURCHASE_REQUESTED.
         */
        @Serializable
        data class PurchaseHistoryResponse(
            val orderId: String = "",
            val productName: String = "",
            val price: String = "",
            val quantity: Int = 0,
            val status: PurchaseHistoryStatus = PurchaseHistoryStatus.PURCHASE_REQUESTED,
            val purchaseDt: String = "",
        )
    }
}
