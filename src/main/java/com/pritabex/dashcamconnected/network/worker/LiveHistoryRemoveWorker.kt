/*
 * Hands a received text message to NoBodyParser and keeps only the header entries it produces. A
 * single instance, created when singleton is first read, holds those entries until the next
 * message replaces them.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class LiveHistoryRemoveWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { NoBodyParser(it) }
        // parse() supplies the result; a null message skips it, returns true and leaves headerInfo
        // unchanged.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }

        return result
    }

    companion object {
        private var instance: LiveHistoryRemoveWorker? = null

        @JvmStatic
        val singleton: LiveHistoryRemoveWorker?
            get() {
                if(instance == null) {
                    instance = LiveHistoryRemoveWorker()
                }
                return instance
            }
    }
}
