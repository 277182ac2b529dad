package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * Stateless singleton reducer that sets popupUiState to PopupUiState.PermissionDenied in a copy of
 * the state, leaving every other field unchanged.
 */
object ShowPermissionDeniedPopup : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(popupUiState = PopupUiState.PermissionDenied)
    }
}
