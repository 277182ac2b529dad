/*
 * Names the EntryBase map keys for a live history record; TIME maps to datetime and TYPE to
 * deviceType rather than to strings matching their names.
 */
package com.pritabex.dashcamconnected.network.entry

class LiveHistoryEntry: EntryBase(){

    companion object {
        const val SEQ = "seq"
        const val TIME = "datetime"
        const val ADDR = "addr"
        const val LAT = "lat"
        const val LNG = "lng"
        const val MP4URL = "mp4Url"
        const val CONVERT = "convert"
        const val THUMBURL = "thumbUrl"
        const val TYPE = "deviceType"
    }

}
