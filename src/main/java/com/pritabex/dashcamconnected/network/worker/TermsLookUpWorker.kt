/*
 * Parses a terms lookup response: TermsLookUpParser reads the text, and its header list and terms
 * lookup entries are kept in the shared instance for the getters to return. Each parse with a
 * non-null message overwrites both lists.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.TermsLookUpEntry
import com.pritabex.dashcamconnected.network.parser.TermsLookUpParser
import java.util.ArrayList

class TermsLookUpWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var  bodyInfo: ArrayList<TermsLookUpEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    fun getBodyInfo() : ArrayList<TermsLookUpEntry>? {
        return bodyInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { TermsLookUpParser(it) }
        // Header and body are copied only after parse() has run; a null message leaves them
        // untouched and reports true.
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
        private var instance: TermsLookUpWorker? = null

        @JvmStatic
        val singleton: TermsLookUpWorker?
            get() {
                // The instance is made once, on first access, and reused after that.
                if (instance == null) {
                    instance = TermsLookUpWorker()
                }
                return instance
            }

    }

}
