package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State
import com.pritabex.dashcamconnected.util.decryptUrl

/**
 * Builds selectedShockHistory from the clicked item, with its four media URLs decrypted using the intent's
 * clientKey; other fields are copied as is.
 */
class DecryptItemUrlsReducer(
    private val intent: Intent.OnClickItem,
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    /**
     * The previous selectedShockHistory is discarded, not merged; each call decrypts afresh from
     * intent.info.
     */
    override fun invoke(state: State) = state.copy(
        selectedShockHistory = intent.info.copy(
            dataUrlForward = intent.info.dataUrlForward.decryptUrl(intent.clientKey),
            dataUrlBackward = intent.info.dataUrlBackward.decryptUrl(intent.clientKey),
            thumbUrlForward = intent.info.thumbUrlForward.decryptUrl(intent.clientKey),
            thumbUrlBackward = intent.info.thumbUrlBackward.decryptUrl(intent.clientKey),
        )
    )
}
