/*
 * Adapts a no-argument callback into sending the NavigatePurchaseScreen intent to the supplied
 * handler.
 */
package com.pritabex.dashcamconnected.presentation.live

internal class PurchaseNavigationAction(
    private val onIntent: (LiveViewModel.Intent) -> Unit
) : () -> Unit {
    override fun invoke() = navigate()

    private fun navigate() {
        onIntent(LiveViewModel.Intent.NavigatePurchaseScreen)
    }
}
