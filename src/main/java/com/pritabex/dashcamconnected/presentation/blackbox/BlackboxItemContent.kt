/*
 * Draws one lazy-list row by passing the DongleInfo at an index, the state's current UUID and the
 * intent callback to BlackboxItem.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pritabex.dashcamconnected.model.DongleInfo

class BlackboxItemContent(
    private val items: List<DongleInfo>,
    private val state: BlackboxManageViewModel.State,
    private val onAction: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within items, or the list lookup throws.
        val item = items[index]
        BlackboxItem(state.currentUuid, item, onAction)
    }
}
