package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo

// Applies the function to the item at the given index.
class PurchaseHistoryItemLambda(
    private val function: (PurchaseHistoryInfo) -> Any,
    private val list: List<PurchaseHistoryInfo>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException when index falls outside list, so indexes must stay
        // below its size.
        return function(list[index])
    }
}
