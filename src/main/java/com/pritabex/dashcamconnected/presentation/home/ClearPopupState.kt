/*
 * Reducer that returns a copy of the main screen state with its popup set to PopupUiState.None.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState

object ClearPopupState: (MainViewModel.State) -> MainViewModel.State {
    override fun invoke(state: MainViewModel.State): MainViewModel.State {
        return state.copy(popupUiState = PopupUiState.None)
    }
}
