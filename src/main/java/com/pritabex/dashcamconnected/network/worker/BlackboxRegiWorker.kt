/*
 * Handles a header-only reply with NoBodyParser and stores its header list for callers. The
 * instance from singleton is created once and reused, so every reader sees the header from the
 * most recent call.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class BlackboxRegiWorker private constructor() : AbstractContentListWorker() {
    var headerInfo: java.util.ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(bytes: ByteArray?, text: String?, request: ContentListRequest?): Boolean {
        // A null text skips parsing entirely: the method reports true and leaves headerInfo
        // unchanged.
        val parser = text?.let { NoBodyParser(it) }
        val result = parser?.parse() ?: true
        if (parser != null) {
            headerInfo = parser.headerInfo
        }
        return result
    }

    companion object {
        private var instance: BlackboxRegiWorker? = null
        @JvmStatic
        val singleton: BlackboxRegiWorker?
            get() {
                if (instance == null) {
                    instance = BlackboxRegiWorker()
                }
                return instance
            }
    }
}
