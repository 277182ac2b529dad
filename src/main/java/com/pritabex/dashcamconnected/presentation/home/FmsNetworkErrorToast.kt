package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.pritabex.dashcamconnected.R

/**
 * Displays a toast with the network error message.
 *
 * @param model View-model handling toast requests.
 * @param context Android context used to load string resources.
 */
internal class FmsNetworkErrorToast(
    private val model: MainViewModel,
    private val context: Context
) : () -> Unit {
    /**
     * Shows a network error toast message.
     *
     * @return Unit.
     */
    override fun invoke() {
        // The string is looked up on each call, so it follows the context's current configuration.
        val message = context.getString(R.string.network_error)
        // The view-model shows the toast, not this class.
        model.showToast(message)
    }
}
