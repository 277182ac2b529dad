package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State
import com.pritabex.dashcamconnected.util.decryptUrl

/**
 * Builds selectedInfo from the clicked item, with its four media URLs decrypted using the intent's
 * clientKey; other fields are copied as is.
 */
class DecryptItemUrlsReducer(
    private val intent: Intent.OnClickItem,
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    /**
     * The previous selectedInfo is discarded, not merged; each call decrypts afresh from
     * intent.info.
     */
    override fun invoke(state: State) = state.copy(
        selectedInfo = intent.info.copy(
            dataUrlForward = decryptUrl(
                unencryptedUrl = intent.info.dataUrlForward,
                key = intent.clientKey,
            ),
            dataUrlBackward = decryptUrl(
                unencryptedUrl = intent.info.dataUrlBackward,
                key = intent.clientKey,
            ),
            thumbUrlForward = decryptUrl(
                unencryptedUrl = intent.info.thumbUrlForward,
                key = intent.clientKey,
            ),
            thumbUrlBackward = decryptUrl(
                unencryptedUrl = intent.info.thumbUrlBackward,
                key = intent.clientKey,
            ),
        )
    )
}
