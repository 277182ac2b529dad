/*
 * Handles a reply that yields only a header: the message text goes through a NoBodyParser and its
 * header list is kept for getHeaderInfo.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class LiveStreamStopWorker private constructor() : AbstractContentListWorker()  {

    companion object {
        private var instance: LiveStreamStopWorker? = null

        @JvmStatic
        val singleton: LiveStreamStopWorker?
            get() {
                // Lazily creates the one instance returned by every call.
                if (instance == null) {
                    instance = LiveStreamStopWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) NoBodyParser(message) else null
        val result = parser?.parse() ?: true

        if (parser != null) headerInfo = parser.headerInfo

        return result
    }

    /**
     * Returns null until a non-null message has been parsed, and afterwards the header from the
     * most recent one.
     */
    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
