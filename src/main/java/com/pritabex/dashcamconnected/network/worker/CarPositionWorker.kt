/*
 * Keeps the most recent car position reply. Unlike the list-based workers, it stores a single
 * HeaderEntry and a single LiveEntry taken from CarPositionParser, and callers read them through
 * the shared instance from singleton.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import com.pritabex.dashcamconnected.network.parser.CarPositionParser

class CarPositionWorker private constructor() : AbstractContentListWorker() {
    var bodyInfo: LiveEntry? = null
        private set
    var headerInfo: HeaderEntry? = null
        private set

    override fun parseReceiveMessage(
        bytes: ByteArray?,
        text: String?,
        request: ContentListRequest?
    ): Boolean {
        // A null text leaves the parser null, so the method returns true and headerInfo and
        // bodyInfo stay as they were. A false parse still copies the parser's current entries.
        val parser = if (text != null) CarPositionParser(text) else null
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
        private var instance: CarPositionWorker? = null
        @JvmStatic
        val singleton: CarPositionWorker?
            get() {
                if (instance == null) {
                    instance = CarPositionWorker()
                }
                return instance
            }
    }
}
