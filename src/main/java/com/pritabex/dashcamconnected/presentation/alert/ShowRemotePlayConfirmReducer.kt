/*
 * A reducer that opens the remote play confirmation popup. It pairs the log ID from the
 * OnClickRemotePlay intent with a string resource ID chosen by the caller, so the popup holds both
 * the entry's log ID and the text to show; any popup already open is replaced.
 */
package com.pritabex.dashcamconnected.presentation.alert

import androidx.annotation.StringRes
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

class ShowRemotePlayConfirmReducer(
    private val intent: Intent.OnClickRemotePlay,
    @StringRes private val message: Int,
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    override fun invoke(state: State) = state.copy(
        popupUiState = PopupUiState.ConfirmRemotePlay(
            logId = intent.logId,
            message = message,
        )
    )
}
