/*
 * Immutable value pairing page-level settings (URL, VAT and minor-consent flags) with a list of
 * nested TicketProduct entries.
 */
package com.pritabex.dashcamconnected.domain.model

data class TicketProductInfo(
    val productPageUrl: String,
    val isIncludedVat: Boolean,
    val isShowMinorConsent: Boolean,
    val products: List<TicketProduct>
) {
    data class TicketProduct(
        val id: String,
        val name: String,
        val description: String,
        val isBest: Boolean,
        val discountRate: Int
    )
}
