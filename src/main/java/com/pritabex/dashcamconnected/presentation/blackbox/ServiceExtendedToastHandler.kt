/*
 * Callback that ignores the DongleInfo it receives and asks the view model to show the
 * service-extended string resource as a toast.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.model.DongleInfo

internal class ServiceExtendedToastHandler(
    private val model: BlackboxManageViewModel
): (DongleInfo) -> Unit {
    override fun invoke(it: DongleInfo) {
        model.showToast(R.string.service_extended_toast)
    }
}
