package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo

// Applies the function to the item at the given index.
class PurchaseHistoryContentTypeLambda(
    private val function: (PurchaseHistoryInfo) -> Any?,
    private val list: List<PurchaseHistoryInfo>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // A null result leaves the item without a content type; index must be within list.
        return function(list[index])
    }
}
