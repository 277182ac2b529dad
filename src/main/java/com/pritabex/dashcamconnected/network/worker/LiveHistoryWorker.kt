/*
 * Keeps the header and body lists from the latest reply read by a LiveHistoryParser: the single
 * lazily made instance passes each message text to that parser inside parseReceiveMessage and
 * stores what it produced, and the getters hand back those stored lists.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveHistoryEntry
import com.pritabex.dashcamconnected.network.parser.LiveHistoryParser

class LiveHistoryWorker private constructor() : AbstractContentListWorker() {

    companion object {
        private var instance: LiveHistoryWorker? = null

        @JvmStatic
        val singleton: LiveHistoryWorker?
            get() {
                // Created on first access; every later call returns that same object.
                if (instance == null) {
                    instance = LiveHistoryWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<LiveHistoryEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) LiveHistoryParser(message) else null
        // A null message makes no parser, so true is returned and both lists keep their earlier
        // values.
        val result = parser?.parse() ?: true

        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo

        return result
    }

    fun getBodyInfo(): ArrayList<LiveHistoryEntry>? {
        return bodyInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
