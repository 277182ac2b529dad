/*
 * Handles a reply that carries only a header: parseReceiveMessage hands the text to a NoBodyParser
 * and keeps its header list for getHeaderInfo.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class LogoutWorker private constructor() : AbstractContentListWorker()  {

    companion object {
        private var instance: LogoutWorker? = null

        @JvmStatic
        val singleton: LogoutWorker?
            get() {
                // Lazily created; the same object serves every caller.
                if (instance == null) {
                    instance = LogoutWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) NoBodyParser(message) else null
        // No message means no parser, so the call reports true and leaves the stored header
        // untouched.
        val result = parser?.parse() ?: true

        if (parser != null) headerInfo = parser.headerInfo

        return result
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
