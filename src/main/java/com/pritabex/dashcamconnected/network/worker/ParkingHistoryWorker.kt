/*
 * Parses a text response with ParkingHistoryParser, whose body rows are LiveEntry objects, and
 * keeps both the header list and those rows on the single shared instance from singleton.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import com.pritabex.dashcamconnected.network.parser.ParkingHistoryParser

class ParkingHistoryWorker private constructor(): AbstractContentListWorker() {
    companion object {
        private var instance: ParkingHistoryWorker? = null
        @JvmStatic
        val singleton: ParkingHistoryWorker?
            get() {
                if (instance == null) {
                    instance = ParkingHistoryWorker()
                }
                return instance
            }
    }
    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<LiveEntry>? = null
        private set

    /**
     * Both lists are taken from the parser after parse() has run; when message is null no parser
     * exists, the result is true and neither list changes.
     */
    override fun parseReceiveMessage(buffer: ByteArray?, message: String?, request: ContentListRequest?): Boolean {
        val parser = message?.let { ParkingHistoryParser(it) }
        val result = parser?.parse() ?: true
        parser?.let {
            headerInfo = it.headerInfo
        }
        parser?.let {
            bodyInfo = it.bodyInfo
        }
        return result
    }

}
