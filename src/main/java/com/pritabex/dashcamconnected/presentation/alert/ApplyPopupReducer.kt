/*
 * A state reducer that replaces only popupUiState with the popup carried by the ShowPopup intent,
 * leaving every other State field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

class ApplyPopupReducer(private val popup: Intent.ShowPopup) :
    (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    override fun invoke(state: State) = state.copy(popupUiState = popup.popupUiState)
}
