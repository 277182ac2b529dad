/*
 * Parses a monthly response with MyDriveMonthlyParser; the header and MyDriveMonthlyEntry lists it
 * produces live on one instance reached through singleton, so every caller sees what the latest
 * parse stored.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveMonthlyEntry
import com.pritabex.dashcamconnected.network.parser.MyDriveMonthlyParser

class MyDriveMonthlyWorker private constructor(): AbstractContentListWorker() {
    companion object {
        private var instance: MyDriveMonthlyWorker? = null
        @JvmStatic
        val singleton: MyDriveMonthlyWorker?
            get() {
                if (instance == null) {
                    instance = MyDriveMonthlyWorker()
                }
                return instance
            }
    }
    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<MyDriveMonthlyEntry>? = null
        private set

    /**
     * Returns what parse() reports, or true when message is null; in that null case no lists are
     * copied and both fields still hold an earlier call's values.
     */
    override fun parseReceiveMessage(buffer: ByteArray?, message: String?, request: ContentListRequest?): Boolean {
        val parser = message?.let { MyDriveMonthlyParser(it) }
        val result = parser?.parse() ?: true
        parser?.let {
            headerInfo = it.headerInfo
        }
        parser?.let {
            bodyInfo = it.bodyInfo
        }
        return result
    }

}
