/*
 * Holds the latest blackbox list reply. parseReceiveMessage gives the text to BlackboxListParser,
 * then keeps references to that parser's header, body and geofence lists, which callers read
 * through the one shared instance from singleton.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.BlackboxListParser

class BlackboxListWorker private constructor() : AbstractContentListWorker() {
    /**
     * Null until the first reply with text arrives, whereas geofenceInfo starts as an empty list.
     */
    var bodyInfo: java.util.ArrayList<BlackboxListEntry>? = null
        private set
    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    /**
     * 지오펜스 내역
     *
     */
    var geofenceInfo = ArrayList<BlackboxListEntry>()
        private set

    override fun parseReceiveMessage(bytes: ByteArray?, text: String?, request: ContentListRequest?): Boolean {
        // A null text builds no parser, so the method returns true and all three fields keep their
        // earlier values. When parsing fails, the fields are still replaced by whatever the parser
        // gathered.
        val parser = text?.let { BlackboxListParser(it) }
        val result = parser?.parse() ?: true
        if (parser != null) {
            headerInfo = parser.headerInfo
        }
        if (parser != null) {
            bodyInfo = parser.bodyInfo
        }
        if (parser != null) {
            geofenceInfo = parser.geofenceInfo
        }
        return result
    }

    companion object {
        private var instance: BlackboxListWorker? = null
        @JvmStatic
        val singleton: BlackboxListWorker?
            get() {
                if (instance == null) {
                    instance = BlackboxListWorker()
                }
                return instance
            }
    }
}
