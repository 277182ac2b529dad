/*
 * Declares keys for the detail points of a drive: position, address, speed range, distance, time
 * taken, type and timestamps.
 */
package com.pritabex.dashcamconnected.network.entry

class MyDriveDetailEntry : EntryBase() {

    companion object {
        const val ADAS: String = "adas"
        const val ADDRESS: String = "address"
        const val DISTANCE: String = "distance"
        /**
         * INSERT_TIME uses snake_case and TIME_STAMP a leading capital, so both spellings must
         * stay exact.
         */
        const val INSERT_TIME: String = "insert_time"
        const val LAT: String = "lat"
        const val LNG: String = "lng"
        const val MAXSPD: String = "maxspd"
        const val MINSPD: String = "minspd"
        const val TYPE: String = "type"
        const val TIME_STAMP: String = "TimeStamp"
        const val TIME_TAKEN: String = "timeTaken"


    }
}
