/*
 * A shared, stateless reducer that closes any open popup by resetting popupUiState to
 * PopupUiState.None and keeps the other fields.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

object ClearPopupReducer : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    override fun invoke(state: State) = state.copy(
        popupUiState = PopupUiState.None
    )
}
