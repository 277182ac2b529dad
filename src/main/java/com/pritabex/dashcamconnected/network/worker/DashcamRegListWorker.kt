/*
 * Parses a received text message with DashcamListParser and stores the resulting DashcamListData,
 * readable but only set here, on one lazily created instance that callers obtain through
 * singleton.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.dataclass.DashcamListData
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.parser.DashcamListParser

class DashcamRegListWorker private constructor(): AbstractContentListWorker()
{
    var dashcamListData: DashcamListData? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?, request: ContentListRequest?): Boolean
    {
        // Stays true when the message is null, because the parser block is then skipped and
        // dashcamListData keeps whatever the last parse left.
        var result = true

        val parser = stringMessage?.let { DashcamListParser(it) }
        parser?.let {
            result = parser.parse()
            dashcamListData = parser.dashcamListData
        }

        return result
    }

    companion object {
        private var instance: DashcamRegListWorker? = null

        @JvmStatic
        val singleton: DashcamRegListWorker?
            get() {
                if(instance == null) {
                    instance = DashcamRegListWorker()
                }

                return instance
            }
    }
}
