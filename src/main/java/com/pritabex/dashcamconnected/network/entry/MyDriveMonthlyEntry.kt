/*
 * Declares keys for monthly drive records: drive id, start and end time, time range, day, and a
 * latitude and longitude.
 */
package com.pritabex.dashcamconnected.network.entry

class MyDriveMonthlyEntry : EntryBase() {

    companion object {
        const val DRIVING_ID: String = "drivingId"
        const val TIME_RANGE: String = "timeRange"
        const val END_TIME: String = "endTime"
        const val START_TIME: String = "startTime"
        const val DAY: String = "day"
        const val LAT: String = "lat"
        const val LNG: String = "lng"

    }
}
