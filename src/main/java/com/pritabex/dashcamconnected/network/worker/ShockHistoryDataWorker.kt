/*
 * Parses shock image data from a response: ShockImageParser reads the text, and its header list
 * and shock image entries are stored for the getters. A single shared instance is created on first
 * use, so each parse replaces the lists stored by the previous one.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.ShockImageEntry
import com.pritabex.dashcamconnected.network.parser.ShockImageParser
import java.util.ArrayList

class ShockHistoryDataWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var  bodyInfo: ArrayList<ShockImageEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    fun getBodyInfo() : ArrayList<ShockImageEntry>? {
        return bodyInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { ShockImageParser(it) }
        // With a null message the parser is null, the Elvis operator gives true, and both lists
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
        private var instance: ShockHistoryDataWorker? = null

        @JvmStatic
        val singleton: ShockHistoryDataWorker?
            get() {
                if (instance == null) {
                    instance = ShockHistoryDataWorker()
                }
                return instance
            }

    }

}
