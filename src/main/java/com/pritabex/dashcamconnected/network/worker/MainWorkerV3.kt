/*
 * Stores the lists from the latest reply read by a MainParserV3: the single instance passes each
 * message text to that parser and keeps four lists from it, a header and three bodies of
 * MainEntryV3, each returned by its own getter. All four are replaced together from one parser, so
 * after a non-null message they describe the same reply.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.network.parser.MainParserV3

class MainWorkerV3 private constructor() : AbstractContentListWorker()  {

    companion object {
        private var instance: MainWorkerV3? = null

        @JvmStatic
        val singleton: MainWorkerV3?
            get() {
                // Created on the first read of singleton and reused after.
                if (instance == null) {
                    instance = MainWorkerV3()
                }
                return instance
            }
    }

    private var headerInfo: ArrayList<HeaderEntry>? = null
    private var bodyInfo: ArrayList<MainEntryV3>? = null
    private var bodyDongleListInfo: ArrayList<MainEntryV3>? = null
    private var bodyMyDriveListInfo: ArrayList<MainEntryV3>? = null

    override fun parseReceiveMessage(sender: ByteArray?, message: String?, contentListRequest: ContentListRequest?): Boolean {
        val parser = if (message != null) MainParserV3(message) else null
        val result = parser?.parse() ?: true

        // With a null message none of the four fields change and the method returns true.
        if (parser != null) headerInfo = parser.headerInfo
        if (parser != null) bodyInfo = parser.bodyInfo
        if (parser != null) bodyDongleListInfo = parser.bodyDongleListInfo
        if (parser != null) bodyMyDriveListInfo = parser.bodyMyDriveListInfo

        return result
    }

    fun getBodyInfo(): ArrayList<MainEntryV3>? {
        return bodyInfo
    }

    fun getBodyDongleListInfo(): ArrayList<MainEntryV3>? {
        return bodyDongleListInfo
    }

    fun getBodyMyDriveListInfo(): ArrayList<MainEntryV3>? {
        return bodyMyDriveListInfo
    }

    fun getHeaderInfo(): ArrayList<HeaderEntry>? {
        return headerInfo
    }
}
