/*
 * Handles the header-only reply to a video upload: NoBodyParser parses the text, and the resulting
 * header list is kept on the shared instance for getHeaderInfo.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser
import java.util.ArrayList

class UploadVideoWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { NoBodyParser(it) }
        // parse() runs first so that the header is read from a parsed result; a null message
        // returns true and keeps the old header.
        val result = parser?.parse() ?: true
        parser?.let {
            headerInfo = it.headerInfo
        }
        return result
    }

    companion object {
        private var instance: UploadVideoWorker? = null

        @JvmStatic
        val singleton: UploadVideoWorker?
            get() {
                if (instance == null) {
                    instance = UploadVideoWorker()
                }
                return instance
            }

    }

}
