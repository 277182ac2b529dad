/*
 * Parses a shock history response with ShockParser into three results held by the shared instance:
 * the header list, the list of shock entries, and a separate charge entry. parseReceiveMessage
 * must run before the getters, and each run with a non-null message replaces all three.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.ShockEntry
import com.pritabex.dashcamconnected.network.parser.ShockParser
import java.util.ArrayList

class ShockHistoryWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<ShockEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    fun getBodyInfo() : ArrayList<ShockEntry>? {
        return bodyInfo
    }

    /**
     * Set from the parser's chargeEntry in parseReceiveMessage, and null until the first message
     * with text is parsed.
     */
    private var chargeInfo: ShockEntry? = null

    fun getChargeInfo(): ShockEntry? {
        return chargeInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        val parser =  receiveMessage?.let { ShockParser(it) }
        // A null message skips parsing, so the result is true and all three fields keep their
        // prior values.
        val result = parser?.parse() ?: true
        parser?.let {
            headerInfo = it.headerInfo
        }

        parser?.let {
            bodyInfo = it.bodyInfo
        }

        // 충전 중인지 여부 확인
        parser?.let {
            chargeInfo = it.chargeEntry
        }

        return result
    }

    companion object {
        private var instance: ShockHistoryWorker? = null

        @JvmStatic
        val singleton: ShockHistoryWorker?
            get() {
                if (instance == null) {
                    instance = ShockHistoryWorker()
                }
                return instance
            }

    }

}
