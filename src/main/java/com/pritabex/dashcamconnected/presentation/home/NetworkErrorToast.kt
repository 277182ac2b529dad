/*
 * Wraps the network error toast, shown through the view model, in a no-argument callable that
 * OnPurchaseClick hands to the browser launch.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.pritabex.dashcamconnected.R

internal fun interface NetworkErrorToast : () -> Unit

@Suppress("FunctionName")
internal fun NetworkErrorToast(
    model: MainViewModel,
    context: Context,
): NetworkErrorToast = NetworkErrorToast {
    model.showToast(context.getString(R.string.network_error))
}
