/*
 * Parses a received text message with DownloadCountLookUpParser into header entries and
 * DownloadCountLookUpEntryV3 body entries stored on the worker. Callers reach one lazily created
 * instance through singleton and read the lists after parseReceiveMessage returns; a later message
 * replaces them.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.DownloadCountLookUpEntryV3
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.DownloadCountLookUpParser

class DownloadCountLookUpWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<DownloadCountLookUpEntryV3>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { DownloadCountLookUpParser(it) }
        // parse() runs only for a non-null message; otherwise the result is true and both lists
        // stay as they were.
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
        private var instance: DownloadCountLookUpWorker? = null

        @JvmStatic
        val singleton: DownloadCountLookUpWorker?
            get() {
                // Created on first request; every later call returns this same object, so its
                // lists are shared.
                if(instance == null) {
                    instance = DownloadCountLookUpWorker()
                }
                return instance
            }
    }
}
