package com.pritabex.dashcamconnected.presentation.home

/**
 * Sends only DismissPopup, with no follow-up intent.
 */
internal class DismissPopupAction(
    private val onIntent: (MainViewModel.Intent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onIntent(MainViewModel.Intent.DismissPopup)
    }
}
