/*
 * Holds one ADAS event for a pager, with its type code, time, message, map position and optional
 * marker. A mutable selection flag picks which of two icon sets iconImageRes returns.
 */
package com.pritabex.dashcamconnected.ui.data

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.pritabex.dashcamconnected.R
import java.io.Serializable

data class AdasEventPagerItem(
    val type: Int,
    val time: String,
    val message: String,
    val position: LatLng,
    val marker: Marker? = null) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it. Callers toggle it to
     * switch icon sets.
     */
    var isSelected: Boolean =false

    @get:DrawableRes
    val iconImageRes: Int
        get() {
            // Used in both states for any type other than 1, 10, 100 or 101. For example, type 5
            // always gets this drawable.
            var res = R.drawable.icon_detail_lc_list_sel
            if (isSelected) {
                when (type) {
                    1 -> res = R.drawable.icon_detail_lc_list_sel
                    10 -> res = R.drawable.icon_detail_fc_list_sel
                    100 -> res = R.drawable.icon_detail_speeddown_list_sel
                    101 -> res = R.drawable.icon_detail_speedup_list_sel
                }
            } else {
                when (type) {
                    1 -> res = R.drawable.icon_detail_lc
                    10 -> res = R.drawable.icon_detail_fc
                    100 -> res = R.drawable.icon_detail_speeddown
                    101 -> res = R.drawable.icon_detail_speedup
                }
            }
            return res
        }

    override fun toString(): String {
        return "AdasEventPagerItem(type=$type, time=$time, message=$message, position=$position, marker=$marker)"
    }
}
