/*
 * Callback taking isFront that sends OnClickThumbnail with the bound item and the value of
 * context.getCurrentIccid().
 */
package com.pritabex.dashcamconnected.presentation.map

import android.content.Context
import com.pritabex.dashcamconnected.domain.model.HistoryInfo
import com.pritabex.dashcamconnected.util.getCurrentIccid

class ThumbnailClickHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val info: HistoryInfo,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(isFront: Boolean) {
        onIntent(
            MapHistoryViewModel.Intent.OnClickThumbnail(
                isFront = isFront,
                item = info,
                iccid = context.getCurrentIccid()
            )
        )
    }
}
