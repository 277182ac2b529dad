/*
 * Stateless singleton reducer that resets popupUiState to PopupUiState.None in a copy of the
 * state, leaving all other fields as they were.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.presentation.PopupUiState

object ClearPopup : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(popupUiState = PopupUiState.None)
    }
}
