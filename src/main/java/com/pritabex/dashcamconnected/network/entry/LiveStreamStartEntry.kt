/*
 * Declares keys for starting a live stream: a data URL (key "dataUrl"), the delay seconds, the
 * retrySecCont and delaySecCont values, and a position with address.
 */
package com.pritabex.dashcamconnected.network.entry

class LiveStreamStartEntry : EntryBase() {

    companion object {
        const val URL: String = "dataUrl"
        const val DELAY_TIME: String = "delayLiveSec"
        const val LAT: String = "lat"
        const val LNG: String = "lng"
        const val ADDR: String = "addr"
        const val RETRY_SEC_CONT: String = "retrySecCont"
        const val DELAY_SEC_CONT: String = "delaySecCont"

    }
}
