/*
 * Handles a reply that carries only a header: parseReceiveMessage passes the message text to a
 * NoBodyParser and keeps its header list for getHeaderInfo.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class MembersWorker private constructor() : AbstractContentListWorker() {

    companion object {
        private var instance: MembersWorker? = null

        @JvmStatic
        val singleton: MembersWorker?
            get() {
                // Made on first access and shared by all later callers.
                if (instance == null) {
                    instance = MembersWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) NoBodyParser(message) else null
        val result = parser?.parse() ?: true

        // Taken whatever parse() returned, so even a failed parse replaces the earlier header.
        if (parser != null) headerInfo = parser.headerInfo

        return result
    }

    /**
     * Null until the first non-null message.
     */
    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
