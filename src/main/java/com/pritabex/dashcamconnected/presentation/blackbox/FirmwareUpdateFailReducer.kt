/*
 * Reducer that copies the manage state with its popup set to FirmwareUpdateFail, which wraps the
 * ICCID taken from the intent.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class FirmwareUpdateFailReducer(private val intent: BlackboxManageViewModel.Intent.ShowFirmwareUpdateFailPopup) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    /**
     * Only the popup changes, and the copy leaves every other field of the given state unchanged.
     */
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = intent.iccid.let {
                PopupUiState.FirmwareUpdateFail(it)
            }
        )
}
