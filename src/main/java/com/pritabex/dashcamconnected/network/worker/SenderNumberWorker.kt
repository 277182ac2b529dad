/*
 * Parses a sender number list response with SenderNumberParser and keeps both the header list and
 * the sender number entries for the getters. The single lazily built instance is shared, so its
 * lists reflect the most recent message that had text.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.SenderNumberEntry
import com.pritabex.dashcamconnected.network.parser.SenderNumberParser
import java.util.ArrayList

class SenderNumberWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<SenderNumberEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    fun getBodyInfo() : ArrayList<SenderNumberEntry>? {
        return bodyInfo
    }

    override fun parseReceiveMessage(
        receiveData: ByteArray?,
        receiveMessage: String?,
        sentRequest: ContentListRequest?
    ): Boolean {
        // 송신자 번호 수신에는 'Body'가 포함됨
        val parser =  receiveMessage?.let { SenderNumberParser(it) }
        // parse() must finish before headerInfo and bodyInfo are copied, because both come from
        // the parser's results; without a message the method returns true and changes nothing.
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
        private var instance: SenderNumberWorker? = null

        @JvmStatic
        val singleton: SenderNumberWorker?
            get() {
                if (instance == null) {
                    instance = SenderNumberWorker()
                }
                return instance
            }

    }

}
