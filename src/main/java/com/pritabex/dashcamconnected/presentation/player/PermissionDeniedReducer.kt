/*
 * Sets the popup to PermissionDenied and leaves every other state field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.player

import com.pritabex.dashcamconnected.presentation.PopupUiState

object PermissionDeniedReducer : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(popupUiState = PopupUiState.PermissionDenied)
}
