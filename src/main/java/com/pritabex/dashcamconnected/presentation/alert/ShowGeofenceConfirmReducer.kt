/*
 * A reducer that opens a generic confirmation popup whose text is the message carried by the
 * OnClickGeofenceItem intent. Any popup already shown is replaced, and other State fields stay
 * unchanged.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent

class ShowGeofenceConfirmReducer(
    private val intent: Intent.OnClickGeofenceItem
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    override fun invoke(state: ShockHistoryViewModel.State) = state.copy(
        popupUiState = PopupUiState.Confirm(
            text = intent.message
        )
    )
}
