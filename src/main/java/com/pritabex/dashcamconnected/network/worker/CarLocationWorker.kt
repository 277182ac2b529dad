/*
 * Keeps the most recent car location reply. parseReceiveMessage runs CarLocationParser on the text
 * and then takes references to its header and body lists, which callers read from the one instance
 * that singleton creates on first use.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.CarLocationEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.CarLocationParser

class CarLocationWorker private constructor() : AbstractContentListWorker() {
    var bodyInfo: ArrayList<CarLocationEntry>? = null
        private set
    var headerInfo: ArrayList<HeaderEntry>? = null
        private set

    override fun parseReceiveMessage(bytes: ByteArray?, text: String?, request: ContentListRequest?): Boolean {
        // Null text means no parser, so the method returns true and neither field changes. If
        // parse() fails, both fields are still overwritten with what the parser collected.
        val parser = text?.let { CarLocationParser(it) }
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
        private var instance: CarLocationWorker? = null
        @JvmStatic
        val singleton: CarLocationWorker?
            get() {
                if (instance == null) {
                    instance = CarLocationWorker()
                }
                return instance
            }
    }
}
