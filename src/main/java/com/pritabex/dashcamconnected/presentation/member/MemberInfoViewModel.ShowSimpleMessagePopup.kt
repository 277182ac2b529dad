/*
 * Reducer that wraps the text of a ShowSimplePopup intent in PopupUiState.SimpleMessage and stores
 * it as popupUiState in a copy of the state.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.presentation.PopupUiState

class ShowSimpleMessagePopup(
    private val popup: MemberInfoViewModel.Intent.ShowSimplePopup
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(popupUiState = PopupUiState.SimpleMessage(popup.text))
    }
}
