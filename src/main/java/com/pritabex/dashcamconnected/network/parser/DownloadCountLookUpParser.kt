/*
 * Parses the download count lookup reply into one HeaderEntry holding code and message, and one
 * DownloadCountLookUpEntryV3 holding maxDnCnt, the front and back counts and their statuses.
 * parse() clears both lists first, so they hold only the latest reply. The header fields are
 * required: a missing code or message throws, and parse returns false with no body entry.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.DownloadCountLookUpEntryV3
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

/**
 * 동영상 다운로드 카운트 체크 ver3
 */
class DownloadCountLookUpParser(private val jsonString: String) {
    private var jObject: JSONObject? = null

    private var messageMain: DownloadCountLookUpEntryV3? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<DownloadCountLookUpEntryV3> = ArrayList()

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        var bOk = false
        try {
            jObject = JSONObject(jsonString)
            jObject!!.getString("code")
            val header = HeaderEntry()
            header["code"] = jObject!!.getString("code")
            header["message"] = jObject!!.getString("message")
            headerInfo.add(header)
            // Success is set before the body is read and the code value is never compared, so any
            // code returns true.
            bOk = true
            messageMain = DownloadCountLookUpEntryV3()
            // optString does not throw on absent keys, so missing counts or statuses never fail
            // the parse.
            messageMain!!["maxDnCnt"] = jObject!!.optString("maxDnCnt")
            messageMain!!["frontCnt"] = jObject!!.optString("frontCnt")
            messageMain!!["backCnt"] = jObject!!.optString("backCnt")
            messageMain!!["frontStatus"] = jObject!!.optString("frontStatus")
            messageMain!!["backStatus"] = jObject!!.optString("backStatus")
            bodyInfo.add(messageMain!!)
            messageMain = null
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bOk
    }
}
