/*
 * Parses a received text message with InitParserV3 into header entries and InitEntryV3 body
 * entries and keeps both on the worker. One instance, made on the first access to singleton,
 * serves every caller, and each parse overwrites the previous lists.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.InitEntryV3
import com.pritabex.dashcamconnected.network.parser.InitParserV3

class InitWorkerV3 private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<InitEntryV3>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { InitParserV3(it) }
        // For a null message the result defaults to true and headerInfo and bodyInfo keep their
        // last values.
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
        private var instance: InitWorkerV3? = null

        @JvmStatic
        val singleton: InitWorkerV3?
            get() {
                if(instance == null) {
                    // Built once; later accesses return this instance, so all callers read the
                    // same stored lists.
                    instance = InitWorkerV3()
                }
                return instance
            }
    }
}
