/*
 * Reducer that swaps in whatever PopupUiState it was constructed with and leaves the rest of the
 * state as it was.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * Passing PopupUiState.None gives the same result as ClearPopupReducer.
 */
internal class SetPopupReducer(private val popup: PopupUiState) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = popup
        )
}
