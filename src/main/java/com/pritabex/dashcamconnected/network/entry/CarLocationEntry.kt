/*
 * Declares only the key for the iccid value in car location data.
 */
package com.pritabex.dashcamconnected.network.entry

class CarLocationEntry : EntryBase() {

    companion object {
        const val ICCID: String = "iccid"

    }
}
