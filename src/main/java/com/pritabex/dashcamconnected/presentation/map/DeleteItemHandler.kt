/*
 * Zero-argument callback that sends a RequestDeleteItem intent carrying the HistoryInfo it was
 * built with.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.HistoryInfo

class DeleteItemHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val info: HistoryInfo
) : () -> Unit {
    override fun invoke() {
        onIntent(MapHistoryViewModel.Intent.RequestDeleteItem(info))
    }
}
