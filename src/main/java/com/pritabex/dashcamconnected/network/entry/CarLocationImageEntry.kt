/*
 * Names the EntryBase map keys for a location image's URL, time, address and coordinates.
 */
package com.pritabex.dashcamconnected.network.entry

class CarLocationImageEntry: EntryBase(){

    companion object {
        const val URL_1 = "imageUrl1"
        const val TIME = "time"
        const val ADDR = "addr"
        const val LAT = "lat"
        const val LNG = "lng"
    }
}
