/*
 * State reducer that resets popupUIState to PopupUiState.None, undoing ShowPopupReducer; it needs
 * no input, so it is an object.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * Dialog 삭제
 */
internal object PopupClearReducer : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(popupUIState = PopupUiState.None)
    }
}
