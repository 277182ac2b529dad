/*
 * Reducer that resets the popup to PopupUiState.None and leaves every other state field untouched.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * It is an object because it holds no data, so one instance serves every reset.
 */
internal object ClearPopupReducer : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = PopupUiState.None
        )
}
