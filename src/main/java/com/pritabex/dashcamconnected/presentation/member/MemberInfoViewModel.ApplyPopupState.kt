/*
 * Reducer that copies the state with popupUiState set to the popup carried by a ShowPopup intent;
 * other fields stay unchanged.
 */
package com.pritabex.dashcamconnected.presentation.member

class ApplyPopupState(
    private val popup: MemberInfoViewModel.Intent.ShowPopup
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(popupUiState = popup.popup)
    }
}
