/*
 * Puts the popup UI state from a show-popup intent into state, replacing any popup already there;
 * other fields stay unchanged.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.pritabex.dashcamconnected.presentation.base.Reducer

class ShowPopupReducer(
    private val popup: PurchaseViewModel.Intent.ShowPopup,
) : Reducer<PurchaseViewModel.State> {

    override fun invoke(state: PurchaseViewModel.State): PurchaseViewModel.State {
        return state.copy(
            popupUiState = popup.popupUiState
        )
    }

}
