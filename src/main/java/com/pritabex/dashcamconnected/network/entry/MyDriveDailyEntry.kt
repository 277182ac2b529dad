/*
 * Declares keys for daily drive records: drive id, count, distance, start, end and taken times,
 * time range and day.
 */
package com.pritabex.dashcamconnected.network.entry

class MyDriveDailyEntry : EntryBase() {

    companion object {
        const val DRIVING_ID: String = "drivingId"
        const val COUNT: String = "count"
        const val DISTANCE: String = "distance"
        const val TIME_RANGE: String = "timeRange"
        const val TIME_TAKEN: String = "timeTaken"
        const val END_TIME: String = "endTime"
        const val START_TIME: String = "startTime"
        const val DAY: String = "day"

    }
}
