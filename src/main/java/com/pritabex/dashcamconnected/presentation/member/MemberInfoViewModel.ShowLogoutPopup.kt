package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * Stateless singleton reducer that sets popupUiState to PopupUiState.Logout in a copy of the
 * state, leaving every other field unchanged.
 */
object ShowLogoutPopup : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(popupUiState = PopupUiState.Logout)
    }
}
