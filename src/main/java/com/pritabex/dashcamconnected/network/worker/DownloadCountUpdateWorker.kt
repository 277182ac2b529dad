/*
 * Parses a received text message with the same DownloadCountLookUpParser and
 * DownloadCountLookUpEntryV3 type used for lookups, so its header and body lists have the same
 * shape. It still keeps its own single instance, reached through singleton, and its own lists
 * apart from the lookup worker's.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.DownloadCountLookUpEntryV3
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.DownloadCountLookUpParser

class DownloadCountUpdateWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<DownloadCountLookUpEntryV3>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { DownloadCountLookUpParser(it) }
        // Without a message the parser is never built, true comes back and the stored lists are
        // not replaced.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }
        parser?.let {
            bodyInfo = it.bodyInfo
        }

        return result
    }

    companion object {
        private var instance: DownloadCountUpdateWorker? = null

        @JvmStatic
        val singleton: DownloadCountUpdateWorker?
            get() {
                // Lazy creation: the first caller builds the instance and all later callers get
                // that same object.
                if(instance == null) {
                    instance = DownloadCountUpdateWorker()
                }
                return instance
            }
    }
}
