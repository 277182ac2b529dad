/*
 * Callback that shows the network_error string resource as a toast through the activity's view
 * model.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.R

internal class NetworkErrorToastAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.showToast(activity.getString(R.string.network_error))
    }
}
