/*
 * Holds a car's reported position data and converts its string coordinates to a map LatLng.
 */
package com.pritabex.dashcamconnected.domain.model

import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts

data class CarPositionInfo(
    val addr: String,
    val lat: String,
    val lng: String,
    val reliable: Boolean,
    val time: String,
    val freeLiveSec: Int,
    val maxLiveSec: Int
) {
    /**
     * An unparsable lat or lng falls back on its own to the default.
     */
    fun getPosition() = LatLng(
        lat.toDoubleOrNull() ?: MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX,
        lng.toDoubleOrNull() ?: MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX
    )

    /**
     * Any negative maxLiveSec counts as infinite live time.
     */
    val isInfiniteLive: Boolean get() = maxLiveSec < 0
}
