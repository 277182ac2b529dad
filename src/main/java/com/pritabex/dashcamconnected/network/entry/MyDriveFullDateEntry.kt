/*
 * Declares two keys whose strings match their constant names exactly.
 */
package com.pritabex.dashcamconnected.network.entry

class MyDriveFullDateEntry : EntryBase() {

    companion object {
        const val YYYYMM: String = "YYYYMM"
        const val YYYYMMDD: String = "YYYYMMDD"


    }
}
