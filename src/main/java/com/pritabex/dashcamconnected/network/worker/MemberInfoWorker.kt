/*
 * Keeps the header and body lists of the latest reply read by a MemberInfoParser:
 * parseReceiveMessage runs that parser over the message text and stores both lists, which the
 * getters return until the next non-null message replaces them.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MemberInfoEntry
import com.pritabex.dashcamconnected.network.parser.MemberInfoParser

class MemberInfoWorker private constructor() : AbstractContentListWorker() {

    companion object {
        private var instance: MemberInfoWorker? = null

        @JvmStatic
        val singleton: MemberInfoWorker?
            get() {
                // The one instance is made on first access.
                if (instance == null) {
                    instance = MemberInfoWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<MemberInfoEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) MemberInfoParser(message) else null
        // True is reported when the message is null; otherwise the value is whatever parse()
        // returns.
        val result = parser?.parse() ?: true

        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo

        return result
    }

    fun getBodyInfo(): ArrayList<MemberInfoEntry>? {
        return bodyInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
