/*
 * Holds the header and body lists of the latest reply read by a MyDriveDailyParser: the single
 * instance passes each message text to that parser, keeps the lists it yields and returns them
 * through the getters.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveDailyEntry
import com.pritabex.dashcamconnected.network.parser.MyDriveDailyParser

class MyDriveDailyWorker private constructor() : AbstractContentListWorker() {

    companion object {
        private var instance: MyDriveDailyWorker? = null

        @JvmStatic
        val singleton: MyDriveDailyWorker?
            get() {
                // Lazily created on first read, then reused.
                if (instance == null) {
                    instance = MyDriveDailyWorker()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<MyDriveDailyEntry>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) MyDriveDailyParser(message) else null
        // A null message skips parsing, so true is returned and the stored lists stay as before.
        val result = parser?.parse() ?: true

        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo

        return result
    }

    /**
     * Returns null before any non-null message has been parsed.
     */
    fun getBodyInfo(): ArrayList<MyDriveDailyEntry>? {
        return bodyInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
