/*
 * Reducer that replaces the popup in the state with the one given when the reducer was built.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

class ShowPopupReducer(private val popupState: PopupUiState) : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(popupUiState = popupState)
}
