/*
 * Zero-argument callback that sends a DismissPopup intent to the given handler.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class DismissPopupCloseAction(
    private val onIntent: (MainViewModel.Intent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onIntent(MainViewModel.Intent.DismissPopup)
    }
}
