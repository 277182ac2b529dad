/*
 * Forwards each batch of fused-location results to the geofence view model as a device-location
 * update.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng

class LocationResultCallback(
    private val onIntent: (GeofenceViewModel.Intent) -> Unit
): LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        val latLng =
            locationResult.lastLocation?.let { LatLng(it.latitude, it.longitude) }
        // A null last location is still sent, as a null update.
        onIntent(GeofenceViewModel.Intent.UpdateMyLocation(latLng))
    }
}
