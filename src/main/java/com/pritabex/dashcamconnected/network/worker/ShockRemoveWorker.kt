/*
 * Handles the header-only reply to a shock removal: NoBodyParser parses the text, and its header
 * list is saved on the shared instance for getHeaderInfo.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.NoBodyParser
import java.util.ArrayList

class ShockRemoveWorker private constructor() : AbstractContentListWorker() {
    private var headerInfo: ArrayList<HeaderEntry>? = null

    fun getHeaderInfo() : ArrayList<HeaderEntry>? {
        return headerInfo
    }

    override fun parseReceiveMessage(receiveData: ByteArray?, receiveMessage: String?, sentRequest: ContentListRequest?): Boolean {
        // The if-expression builds the parser only when there is text, doing the same job as the
        // ?.let form used by the other workers.
        val parser = if (receiveMessage != null) {
            NoBodyParser(
                receiveMessage
            )
        } else null
        // No parser means the result falls back to true and headerInfo is left unchanged.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }

        return result
    }

    companion object {
        private var instance: ShockRemoveWorker? = null

        @JvmStatic
        val singleton: ShockRemoveWorker?
            get() {
                if (instance == null) {
                    instance = ShockRemoveWorker()
                }
                return instance
            }

    }

}
