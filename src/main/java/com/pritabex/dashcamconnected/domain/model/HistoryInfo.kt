package com.pritabex.dashcamconnected.domain.model

import com.google.android.gms.maps.model.LatLng
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.toAmPmString

import kotlinx.datetime.LocalDateTime

interface HistoryInfo : PositionInfo {

    override val address: String

    override val lat: Double

    override val lng: Double

    val logId: String

    val occurDt: String

    val isAvailableFront: Boolean
    val isAvailableRear: Boolean

    val frontUrl: String
    val rearUrl: String

    val imageUrl: String

    // True when either the front or the rear URL is not blank.
    // Blank also covers whitespace-only text, so a URL of " " counts as absent.
    val hasThumbnail: Boolean get() = frontUrl.isNotBlank() || rearUrl.isNotBlank()

    // Uses PositionInfo's rule, falling back to a fixed position only when both
    // coordinates are out of range.
    override val position: LatLng get() = super.position

    fun parseFormattedTime(): String {
        // occurDt must match the full date format. A parse failure yields an empty string, not
        // an exception.
        val dateTime = LocalDateTime.parseOrNull(occurDt, fullDateFormat)
        return dateTime?.toAmPmString() ?: ""
    }
}
