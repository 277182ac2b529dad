/*
 * Turns a received text message into header and body entry lists by handing it to CtnParser, then
 * keeps both lists on the worker for callers to read once parseReceiveMessage returns. One shared
 * instance is built lazily through singleton, so each new message replaces the lists left by the
 * previous one.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.CtnEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.CtnParser

class CtnWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<CtnEntry>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?, request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { CtnParser(it) }
        // With a null message no parser exists, so the result falls back to true and both lists
        // keep their earlier values.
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
        private var instance: CtnWorker? = null

        @JvmStatic
        val singleton: CtnWorker?
            get() {
                if(instance == null) {
                    instance = CtnWorker()
                }
                return instance
            }
    }
}
