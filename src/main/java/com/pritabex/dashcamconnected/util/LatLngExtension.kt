package com.pritabex.dashcamconnected.util

import com.google.android.gms.maps.model.LatLng

/**
 * The default locale may render the decimal separator as a comma.
 */
fun LatLng.toAddress(): String = "${"%.6f".format(latitude)}, ${"%.6f".format(longitude)}"
