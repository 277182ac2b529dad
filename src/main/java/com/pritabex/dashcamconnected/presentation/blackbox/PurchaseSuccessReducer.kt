/*
 * Reducer that copies the manage state with its popup set to PurchaseSuccess, which wraps the
 * intent's info value.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class PurchaseSuccessReducer(private val intent: BlackboxManageViewModel.Intent.ShowPurchaseSuccessPopup) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    /**
     * Whatever popup was present is replaced, while all other fields of the incoming state come
     * through the copy unchanged.
     */
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = intent.info.let {
                PopupUiState.PurchaseSuccess(it)
            }
        )
}
