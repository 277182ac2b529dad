/*
 * Passes a received text message to NoBodyParser and keeps the header entries it yields. Only one
 * instance exists, created on first use of singleton, and parseReceiveMessage forwards the
 * parser's success flag.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class DownFirmwareWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { NoBodyParser(it) }
        // No message means no parser, so true is returned and headerInfo keeps its prior value.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }

        return result
    }

    companion object {
        private var instance: DownFirmwareWorker? = null

        @JvmStatic
        val singleton: DownFirmwareWorker?
            get() {
                if(instance == null) {
                    instance = DownFirmwareWorker()
                }
                return instance
            }
    }
}
