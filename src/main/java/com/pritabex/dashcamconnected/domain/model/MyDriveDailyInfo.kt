/*
 * One day's drive record whose display text is derived from its start, end and range strings.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.util.getMyDriveTimeText

data class MyDriveDailyInfo (
    val drivingId: String,
    val distance: String,
    val timeTaken: String,
    val day: String,
    val startTime: String,
    val endTime: String,
    val timeRange: String,
) {
    /**
     * Recomputed on every read rather than stored.
     */
    val timeText: String
        get() = getMyDriveTimeText(startTime, endTime, timeRange)
}
