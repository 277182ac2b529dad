/*
 * Callback that dismisses the current popup, then requests a firmware update retry for the iccid
 * carried by the given failure state.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class FirmwareUpdateRetryAction(
    private val onIntent: (MainViewModel.Intent) -> Unit,
    private val fail: PopupUiState.FirmwareUpdateFail,
) : () -> Unit {
    override fun invoke() {
        onIntent(MainViewModel.Intent.DismissPopup)
        onIntent(MainViewModel.Intent.RetryFirmwareUpdate(fail.iccid))
    }
}
