/*
 * Stores the result of the latest reply read by a LiveStreamStartParser: parseReceiveMessage runs
 * that parser over the message text and keeps its header and body lists in fields, which the
 * getters later return.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveStreamStartEntry
import com.pritabex.dashcamconnected.network.parser.LiveStreamStartParser

class LiveStreamStartWorker private constructor() : AbstractContentListWorker()  {

    companion object {
        private var instance: LiveStreamStartWorker? = null

        @JvmStatic
        val singleton: LiveStreamStartWorker?
            get() {
                // The single instance is made only on the first read of singleton.
                if (instance == null) {
                    instance = LiveStreamStartWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<LiveStreamStartEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) LiveStreamStartParser(message) else null
        val result = parser?.parse() ?: true

        // Both lists are taken from the parser whatever parse() returned, so a reply that fails to
        // parse still replaces what was stored before.
        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo

        return result
    }

    fun getBodyInfo(): ArrayList<LiveStreamStartEntry>? {
        return bodyInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
