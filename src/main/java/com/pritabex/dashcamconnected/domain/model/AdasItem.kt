/*
 * Holds one ADAS event; position, speed bounds and distance text default to zero or empty.
 */
package com.pritabex.dashcamconnected.domain.model

import com.google.android.gms.maps.model.LatLng

data class AdasItem(
    val type: AdasType,
    val address: String,
    val timestamp: Long,
    val position: LatLng =  LatLng(0.0, 0.0),
    val maxSpeed: Int = 0,
    val minSpeed: Int = 0,
    val dist:String = "",
)
