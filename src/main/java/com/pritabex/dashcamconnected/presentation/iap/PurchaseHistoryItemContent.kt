/*
 * Renders one purchase history row in a lazy list by looking up the entry at the given index and
 * passing it to PurchaseHistoryItem.
 */
package com.pritabex.dashcamconnected.presentation.iap

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo

class PurchaseHistoryItemContent(
    private val list: List<PurchaseHistoryInfo>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        items: LazyItemScope,
        index: Int,
    ) {
        // An index outside 0 until list.size throws IndexOutOfBoundsException, so this list must
        // match the item count given to the lazy list.
        val itemInfo = list[index]
        PurchaseHistoryItem(itemInfo)
    }
}
