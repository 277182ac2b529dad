/*
 * No-argument action that clears the activity's badge first, then removes the shock-history badge
 * in the view model.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class ShockHistoryClearAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.clearBadge()
        activity.viewModel.removeShockHistoryBadge()
    }

}
