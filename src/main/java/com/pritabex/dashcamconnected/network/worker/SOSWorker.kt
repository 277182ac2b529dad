/*
 * Turns an SOS list response into header and body lists: parseReceiveMessage runs SOSParser on the
 * text and stores its results, which the getters then return. The lazily created shared instance
 * means each parse overwrites the lists stored by the one before.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.SOSListEntry
import com.pritabex.dashcamconnected.network.parser.SOSParser
import java.util.ArrayList

class SOSWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<SOSListEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    fun getBodyInfo() : ArrayList<SOSListEntry>? {
        return bodyInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { SOSParser(it) }
        // A null message creates no parser, so the result defaults to true and both lists keep
        // their earlier values.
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
        private var instance: SOSWorker? = null

        @JvmStatic
        val singleton: SOSWorker?
            get() {
                // First access creates the instance, and every later access returns that same
                // object.
                if (instance == null) {
                    instance = SOSWorker()
                }
                return instance
            }

    }

}
