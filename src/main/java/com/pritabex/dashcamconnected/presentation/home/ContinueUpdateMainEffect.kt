/*
 * Dismisses the open popup, waits 500 ms, then asks the view model to continue the main update
 * with the verification popup's info, previous ICCID and finish callback.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.coroutines.delay

internal suspend fun ContinueUpdateMainEffect(
    onIntent: (MainViewModel.Intent) -> Unit,
    verification: PopupUiState.UnknownAgeVerification,
) {
    onIntent(MainViewModel.Intent.DismissPopup)
    delay(500)
    onIntent(
        MainViewModel.Intent.ContinueUpdateMain(
            verification.info,
            verification.previousIccid,
            verification.onFinish,
        ),
    )
}
