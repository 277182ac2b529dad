/*
 * Reads a received text message through NoBodyParser and holds only the header entries it
 * produces. Callers share one instance from singleton, so headerInfo always reflects the most
 * recent non-null message.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class DeviceRemoveWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { NoBodyParser(it) }
        // parse() decides the result; without a message nothing is parsed, true is returned and
        // headerInfo is not touched.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }

        return result
    }

    companion object {
        private var instance: DeviceRemoveWorker? = null

        @JvmStatic
        val singleton: DeviceRemoveWorker?
            get() {
                if(instance == null) {
                    instance = DeviceRemoveWorker()
                }
                return instance
            }
    }
}
