/*
 * Closes the current popup, waits 500 ms, then sends CheckAgeVerification with the info, previous
 * ICCID and finish callback held by the RequireCheckAgeVerification popup state.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.coroutines.delay

internal suspend fun RequireCheckAgeVerificationEffect(
    onIntent: (MainViewModel.Intent) -> Unit,
    verification: PopupUiState.RequireCheckAgeVerification,
) {
    onIntent(MainViewModel.Intent.DismissPopup)
    delay(500)
    onIntent(
        MainViewModel.Intent.CheckAgeVerification(
            verification.info,
            verification.previousIccid,
            verification.onFinish,
        ),
    )
}
