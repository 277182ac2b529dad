/*
 * Feeds a received text message to NoBodyParser, which supplies only header entries, and keeps
 * those entries on a single lazily built instance reached through singleton. parseReceiveMessage
 * returns the parser's own success flag.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class DeviceChangeWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { NoBodyParser(it) }
        // A null message skips parsing, so the method reports true and headerInfo is left as the
        // previous call set it.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }

        return result
    }

    companion object {
        private var instance: DeviceChangeWorker? = null

        @JvmStatic
        val singleton: DeviceChangeWorker?
            get() {
                if(instance == null) {
                    instance = DeviceChangeWorker()
                }
                return instance
            }
    }
}
