/*
 * After Init, dispatches a RequestGeofenceHistories intent to the view model only when the Init
 * intent reports geofence support; otherwise it does nothing.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent

class RequestGeofenceHistoriesIfSupported(
    private val init: Intent.Init,
    private val model: ShockHistoryViewModel,
) : () -> Unit {
    override fun invoke() {
        if (init.isSupportGeofence)
            model.intent(Intent.RequestGeofenceHistories)
    }
}
