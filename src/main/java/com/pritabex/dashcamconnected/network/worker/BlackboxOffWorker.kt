/*
 * Handles a reply that carries only a header. parseReceiveMessage runs NoBodyParser on the text
 * and keeps a reference to its header list, which callers read through the single instance that
 * singleton creates on first access.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser

class BlackboxOffWorker private constructor() : AbstractContentListWorker() {
    var headerInfo: java.util.ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(bytes: ByteArray?, text: String?, request: ContentListRequest?): Boolean {
        // With null text no parser exists, so the result is true and headerInfo keeps its last
        // value, or stays null.
        val parser = text?.let { NoBodyParser(it) }
        val result = parser?.parse() ?: true
        if (parser != null) {
            headerInfo = parser.headerInfo
        }
        return result
    }

    companion object {
        private var instance: BlackboxOffWorker? = null
        @JvmStatic
        val singleton: BlackboxOffWorker?
            get() {
                if (instance == null) {
                    instance = BlackboxOffWorker()
                }
                return instance
            }
    }
}
