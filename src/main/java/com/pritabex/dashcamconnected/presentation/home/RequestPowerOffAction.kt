/*
 * Callback that dismisses the popup, then sends the RequestBlackboxPowerOff intent, in that order.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class RequestPowerOffAction(
    private val onIntent: (MainViewModel.Intent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onIntent(MainViewModel.Intent.DismissPopup)
        onIntent(MainViewModel.Intent.RequestBlackboxPowerOff)
    }
}
