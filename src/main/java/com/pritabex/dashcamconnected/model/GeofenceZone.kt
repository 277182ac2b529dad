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

    // LatLng is Parcelable, not Serializable, so a zone is written as its plain values and read
    // back from them.
    private fun writeReplace(): Any = SerialForm(id, name, center.latitude, center.longitude, radius)

    private class SerialForm(val id: String, val name: String, val lat: Double, val lng: Double, val radius: Double) : Serializable {
        private fun readResolve(): Any = GeofenceZone(id, name, LatLng(lat, lng), radius)
    }
}
