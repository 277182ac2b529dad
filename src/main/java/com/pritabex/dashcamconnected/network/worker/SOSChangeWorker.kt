/*
 * Reads a response carrying only a header via NoBodyParser; the resulting header list sits on the
 * single instance that singleton creates lazily.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class SOSChangeWorker private constructor(): AbstractContentListWorker() {
    companion object {
        private var instance: SOSChangeWorker? = null
        @JvmStatic
        val singleton: SOSChangeWorker?
            get() {
                if (instance == null) {
                    instance = SOSChangeWorker()
                }
                return instance
            }
    }

    var headerInfo: ArrayList<HeaderEntry>? = null
    private set

    /**
     * headerInfo is replaced only when message is non-null and is read after parse(); a null
     * message returns true and keeps the old value.
     */
    override fun parseReceiveMessage(buffer: ByteArray?, message: String?, request: ContentListRequest?): Boolean {
        val parser = message?.let { NoBodyParser(it) }
        val result = parser?.parse() ?: true
        parser?.let {
            headerInfo = it.headerInfo
        }
        return result
    }

}
