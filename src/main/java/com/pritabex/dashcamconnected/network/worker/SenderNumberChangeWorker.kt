/*
 * Handles the reply to a sender number change, which carries only a header: NoBodyParser parses
 * the text, and its header list is kept for getHeaderInfo. One shared instance holds the latest
 * header.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser
import java.util.ArrayList

class SenderNumberChangeWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { NoBodyParser(it) }
        // Parsing happens before headerInfo is read in the next step; a null message skips both
        // and returns true.
        val result = parser?.parse() ?: true
        parser?.let {
            headerInfo = it.headerInfo
        }
        return result
    }

    companion object {
        private var instance: SenderNumberChangeWorker? = null

        @JvmStatic
        val singleton: SenderNumberChangeWorker?
            get() {
                if (instance == null) {
                    instance = SenderNumberChangeWorker()
                }
                return instance
            }

    }

}
