/*
 * Asks the main view model, through the given intent callback, to show the app-review back
 * confirmation popup.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class ConfirmAppReviewBackAction(
    private val intent: (MainViewModel.Intent) -> Unit,
) {
    operator fun invoke() {
        intent(MainViewModel.Intent.ShowPopup(PopupUiState.ConfirmAppReviewBack))
    }
}
