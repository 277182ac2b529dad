/*
 * Models a kotlinx.serialization response carrying the BaseResponse code and message plus a nested
 * Result of products and flags; every property has a default, so absent JSON keys decode to empty
 * values.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TicketProductResponse(
    override val code: String = "",
    override val message: String = "",

    val result: Result = Result()
) : BaseResponse {
    @Serializable
    data class Result(
        val products: List<ProductResponse> = emptyList(),
        val productPageUrl: String = "",
        /**
         * Value: "Y", "N"
         */
        val vatIncludedYn: String = "",
        /**
         * Value: "Y", "N"
         */
        val showMinorConsentYn: String = ""
    )

    /**
     * Each entry of Result.products; discountRate falls back to 0 when absent.
     */
    @Serializable
    data class ProductResponse(
        val id: String = "",
        val name: String = "",
        val description: String = "",
        val bestYn: String = "",
        val discountRate: Int = 0,
    )
}
