/*
 * Keeps the header and body lists of the latest reply read by a LocationParser:
 * parseReceiveMessage feeds the message text to that parser and stores both lists, and the getters
 * return them in whatever state the last non-null message left them.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LocationEntry
import com.pritabex.dashcamconnected.network.parser.LocationParser

class LocationWorker private constructor() : AbstractContentListWorker() {

    companion object {
        private var instance: LocationWorker? = null

        @JvmStatic
        val singleton: LocationWorker?
            get() {
                // Built once, on first access.
                if (instance == null) {
                    instance = LocationWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<LocationEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) LocationParser(message) else null
        val result = parser?.parse() ?: true

        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo

        // The result comes from parse(), or is true when the message was null and nothing was
        // parsed.
        return result
    }

    fun getBodyInfo(): ArrayList<LocationEntry>? {
        return bodyInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
