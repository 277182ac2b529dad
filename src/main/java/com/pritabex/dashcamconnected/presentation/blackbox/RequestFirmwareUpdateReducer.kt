/*
 * Reducer that copies the manage state with its popup set to RequestFirmwareUpdate, built from the
 * dongle inside the intent.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class RequestFirmwareUpdateReducer(private val intent: BlackboxManageViewModel.Intent.ShowFirmwareUpdatePopup) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    /**
     * The new popup replaces any current one, and fields other than popupUiState come through copy
     * unchanged.
     */
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = intent.dongle.let {
                PopupUiState.RequestFirmwareUpdate(it)
            }
        )
}
