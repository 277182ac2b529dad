/*
 * Returns a copy of the player state with the popup reset to PopupUiState.None.
 */
package com.pritabex.dashcamconnected.presentation.player

import com.pritabex.dashcamconnected.presentation.PopupUiState

object ClearPopupReducer : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(popupUiState = PopupUiState.None)
}
