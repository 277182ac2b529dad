/*
 * Declares keys for a location record: coordinates, address, last parking time, drive status and
 * an image URL.
 */
package com.pritabex.dashcamconnected.network.entry

class LocationEntry : EntryBase() {

    companion object {
        const val LAT: String = "lat"
        const val LNG: String = "lng"
        const val LAST_PARKING_DT: String = "lastParkingDt"
        const val DRIVE_STATUS: String = "driveStatus"
        const val ADDR: String = "addr"
        const val IMAGE_URL: String = "imageUrl"


    }
}
