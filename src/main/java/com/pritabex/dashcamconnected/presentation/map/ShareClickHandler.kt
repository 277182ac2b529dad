/*
 * Sends an OnClickShare intent for its bound HistoryInfo; MapHistoryItemContent uses it as the
 * map's onFirstClick.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.HistoryInfo

class ShareClickHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val info: HistoryInfo
) : () -> Unit {
    override fun invoke() {
        onIntent(MapHistoryViewModel.Intent.OnClickShare(info))
    }
}
