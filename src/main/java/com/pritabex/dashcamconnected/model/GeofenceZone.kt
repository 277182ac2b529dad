package com.pritabex.dashcamconnected.model

import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.util.toAddress
import java.io.Serializable

data class GeofenceZone(
    val id: String,
    val name: String,
    val center: LatLng,
    val radius: Double
) : Serializable {
    fun getAddress() = center.toAddress()
    /**
     * Truncates toward zero: a radius of 1500 gives 1, below 1000 gives 0.
     */
    fun getRadiusKm() = (radius / 1000).toInt()
}
