/*
 * Turns a no-argument call into a ShowToast intent carrying the localized network error string,
 * resolved from the context on every call.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import com.pritabex.dashcamconnected.R

internal class NetworkErrorToastAction(
    private val onAction: (BlackboxBaseStateViewModel.Intent) -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val message = context.getString(R.string.network_error)
        onAction.invoke(BlackboxManageViewModel.Intent.ShowToast(message))
    }
}
