/*
 * Holds the outcome of the latest reply read by a LoginParserV3: the shared instance runs that
 * parser over each message text and keeps the header and body lists it yields for the two getters.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LoginEntryV3
import com.pritabex.dashcamconnected.network.parser.LoginParserV3

class LoginWorkerV3 private constructor() : AbstractContentListWorker()  {

    companion object {
        private var instance: LoginWorkerV3? = null

        @JvmStatic
        val singleton: LoginWorkerV3?
            get() {
                // The instance is made on first use and reused afterwards.
                if (instance == null) {
                    instance = LoginWorkerV3()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<LoginEntryV3>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) LoginParserV3(message) else null
        val result = parser?.parse() ?: true

        // Assigned even when parse() returned false, so the fields mirror the most recently parsed
        // message.
        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo

        return result
    }

    fun getBodyInfo(): ArrayList<LoginEntryV3>? {
        return bodyInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
