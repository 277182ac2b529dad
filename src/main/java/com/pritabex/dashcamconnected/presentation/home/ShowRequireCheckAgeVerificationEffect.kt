/*
 * Turns an UnknownAgeVerification popup into a RequireCheckAgeVerification popup. It dismisses the
 * current popup, waits 500 ms, then shows the new one with the same info, previous ICCID and
 * finish callback.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.coroutines.delay

internal suspend fun ShowRequireCheckAgeVerificationEffect(
    onIntent: (MainViewModel.Intent) -> Unit,
    verification: PopupUiState.UnknownAgeVerification,
) {
    onIntent(MainViewModel.Intent.DismissPopup)
    delay(500)
    onIntent(
        MainViewModel.Intent.ShowPopup(
            PopupUiState.RequireCheckAgeVerification(
                verification.info,
                verification.previousIccid,
                verification.onFinish,
            ),
        ),
    )
}
