/*
 * Callback taking isFront that sends an OnClickDownloadImage intent for the bound HistoryInfo,
 * passing the flag through unchanged.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.HistoryInfo

class DownloadImageHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val info: HistoryInfo
) : (Boolean) -> Unit {
    override fun invoke(isFront: Boolean) {
        onIntent(MapHistoryViewModel.Intent.OnClickDownloadImage(isFront, info))
    }
}
