package com.pritabex.dashcamconnected.domain.model

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

interface PositionInfo : Serializable {
    val lat: Double
    val lng: Double
    val address: String

    // Falls back to a fixed position only when both latitude and longitude are out of range.
    val position: LatLng
        get() {
            // Example: (100, 50) fails only the latitude check, so it is passed on unchanged. A
            // NaN coordinate fails its check because every comparison with NaN is false.
            val isNotAvailable = !(lat <= 90.0 && lat >= -90.0) && !(lng <= 180.0 && lng >= -180.0)
            return if (isNotAvailable) LatLng(37.40202, 127.110259) else LatLng(lat, lng)
        }
}
