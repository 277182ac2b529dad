/*
 * Parses a terms response with TermsParser and stores its header list and terms entries on the
 * lazily created shared instance. Callers read the getters after parseReceiveMessage, and each new
 * message replaces the previous lists.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import com.pritabex.dashcamconnected.network.parser.TermsParser
import java.util.ArrayList

class TermsWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var  bodyInfo: ArrayList<TermsEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    fun getBodyInfo() : ArrayList<TermsEntry>? {
        return bodyInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { TermsParser(it) }
        // A null message creates no parser, so the method returns true while both lists keep their
        // previous contents.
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
        private var instance: TermsWorker? = null

        @JvmStatic
        val singleton: TermsWorker?
            get() {
                // First access builds the instance, and later accesses return it.
                if (instance == null) {
                    instance = TermsWorker()
                }
                return instance
            }

    }

}
