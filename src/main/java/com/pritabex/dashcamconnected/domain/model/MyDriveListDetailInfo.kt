/*
 * Holds one drive list entry with its coordinates and time fields.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.util.getMyDriveTimeText

data class MyDriveListDetailInfo(
    val drivingId: String,
    val lat: String,
    val lng: String,
    val day: String,
    val timeRange: String,
    val startTime: String,
    val endTime: String
) {
    /**
     * Recomputed on each read and left out of equals and copy, since it is not a constructor
     * property.
     */
    val timeText: String
        get() = getMyDriveTimeText(startTime, endTime, timeRange)
}
