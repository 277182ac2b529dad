/*
 * Keeps the most recent configs reply. parseReceiveMessage hands the text to ConfigsParser and
 * then points headerInfo and bodyInfo at its lists. The single instance from singleton is built on
 * first access and reused afterwards.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.ConfigsEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.ConfigsParser

class ConfigsWorker private constructor() : AbstractContentListWorker() {
    var bodyInfo: ArrayList<ConfigsEntry>? = null
        private set
    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(bytes: ByteArray?, text: String?, request: ContentListRequest?): Boolean {
        // No parser is made for null text, so true is returned and both fields keep their last
        // values. A failed parse still replaces them.
        val parser = text?.let { ConfigsParser(it) }
        val result = parser?.parse() ?: true
        if (parser != null) {
            headerInfo = parser.headerInfo
        }
        if (parser != null) {
            bodyInfo = parser.bodyInfo
        }
        return result
    }

    companion object {
        private var instance: ConfigsWorker? = null
        @JvmStatic
        val singleton: ConfigsWorker?
            get() {
                if (instance == null) {
                    instance = ConfigsWorker()
                }
                return instance
            }
    }
}
