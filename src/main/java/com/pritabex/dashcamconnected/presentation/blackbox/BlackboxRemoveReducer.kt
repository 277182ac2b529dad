/*
 * Reducer that returns a copy of the manage state whose popup becomes a BlackboxRemove popup
 * carrying the dongle from the intent.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class BlackboxRemoveReducer(private val intent: BlackboxManageViewModel.Intent.ShowConfirmRemovePopup) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    /**
     * Only popupUiState is replaced, and copy keeps every other state field as it was.
     */
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = intent.dongle.let {
                PopupUiState.BlackboxRemove(it)
            }
        )
}
