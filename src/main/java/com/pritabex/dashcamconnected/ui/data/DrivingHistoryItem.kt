/*
 * Serializable, mutable driving-history entry with image type, address, time, map point, index and
 * optional marker. Every property has a default, so it can be built empty.
 */
package com.pritabex.dashcamconnected.ui.data

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.io.Serializable

data class DrivingHistoryItem(
    var imageType: String = "",
    var address: String = "",
    var time: String = "",
    var point: LatLng = LatLng(0.0, 0.0),
    var index: String = "",
    var marker: Marker? = null
) : Serializable {
    override fun toString(): String {
        return "DrivingHistoryItem(imageType=$imageType, address=$address, time=$time, point=$point, index=$index, marker=$marker)"
    }
}
