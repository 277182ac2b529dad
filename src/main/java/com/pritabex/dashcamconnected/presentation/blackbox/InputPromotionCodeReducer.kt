/*
 * Reducer that copies the manage state with its popup set to InputPromotionCode for the intent's
 * targetIccid.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class InputPromotionCodeReducer(private val intent: BlackboxManageViewModel.Intent.OnClickInputPromotionCode) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    /**
     * The target ICCID goes into the popup as given, and every other state field stays as the copy
     * found it.
     */
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = intent.targetIccid.let {
                PopupUiState.InputPromotionCode(it)
            }
        )
}
