/*
 * Keeps the most recent car location image reply. parseReceiveMessage passes the text to
 * CarLocationImageParser and then points headerInfo and bodyInfo at that parser's lists. Callers
 * reach them through the lazily created shared instance.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.CarLocationImageEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.CarLocationImageParser

class CarLocationImageWorker private constructor() : AbstractContentListWorker() {
    var bodyInfo: ArrayList<CarLocationImageEntry>? = null
        private set
    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(bytes: ByteArray?, text: String?, request: ContentListRequest?): Boolean {
        // When text is null, no parser is built, so the method returns true and both fields keep
        // their previous values. A failed parse still replaces them with the parser's partial
        // lists.
        val parser = text?.let { CarLocationImageParser(it) }
        val result = parser?.parse() ?: true
        if (parser != null) {
            headerInfo = parser.headerInfo
        }
        if (parser != null) {
            bodyInfo = parser.bodyInfo
        }
        return result
    }

    companion object {
        private var instance: CarLocationImageWorker? = null
        @JvmStatic
        val singleton: CarLocationImageWorker?
            get() {
                if (instance == null) {
                    instance = CarLocationImageWorker()
                }
                return instance
            }
    }
}
