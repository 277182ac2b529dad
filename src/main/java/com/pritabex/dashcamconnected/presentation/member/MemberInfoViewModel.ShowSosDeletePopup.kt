/*
 * Reducer for an SOS item click. Each invoke first calls dismissBottomSheet on the view model,
 * then returns a copy with popupUiState set to SosDelete holding the item's info.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.presentation.PopupUiState

class ShowSosDeletePopup(
    private val model: MemberInfoViewModel,
    private val item: MemberInfoViewModel.Intent.OnClickSosItem
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        model.dismissBottomSheet()
        return reduce.copy(popupUiState = PopupUiState.SosDelete(item.info))
    }
}
