/*
 * A shared, stateless reducer that opens the delete confirmation popup by setting popupUiState to
 * ConfirmDelete, replacing any popup already shown.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

object ShowDeleteConfirmReducer : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    override fun invoke(state: State) = state.copy(
        popupUiState = PopupUiState.ConfirmDelete
    )
}
