/*
 * Serializable status of a purchase history entry, covering the request and completion steps for
 * both purchases and refunds.
 */
package com.pritabex.dashcamconnected.domain.enums

import androidx.annotation.StringRes
import com.pritabex.dashcamconnected.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PurchaseHistoryStatus(@StringRes val resId: Int) {
    /**
     * Serial names match the constant names, and resId points to each status's display string
     * resource.
     */
    @SerialName("PURCHASE_REQUESTED") PURCHASE_REQUESTED(R.string.purchase_status_purchase_request),
    @SerialName("PURCHASE_COMPLETED") PURCHASE_COMPLETED(R.string.purchase_status_purchase_complete),
    @SerialName("REFUND_REQUESTED") REFUND_REQUESTED(R.string.purchase_status_refund_request),
    @SerialName("REFUND_COMPLETED") REFUND_COMPLETED(R.string.purchase_status_refund_complete)
}
