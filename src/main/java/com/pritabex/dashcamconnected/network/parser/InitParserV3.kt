/*
 * Parses the app init reply into headerInfo and bodyInfo. parse() clears both lists and stores
 * "code" in a HeaderEntry. When the code is "0000" it reads the "result" object: first a single
 * InitEntryV3 with app version, notice, iccid and clientKey fields, then one InitEntryV3 per
 * termList element. Any other code stores "message" in the header. A JSONException from a missing
 * code, result, termList or message makes parse return false.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.InitEntryV3
import org.json.JSONException
import org.json.JSONObject

class InitParserV3(private var jsonString: String) {
    private var jObject: JSONObject? = null

    private var messageMain: InitEntryV3? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<InitEntryV3> = ArrayList()

    fun parse(): Boolean {
        var bOk = true
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val strCode = jObject!!.getString("code")
            val header = HeaderEntry()
            header["code"] = jObject!!.getString("code")
            headerInfo.add(header)

            messageMain = InitEntryV3()
            if (strCode == "0000") {
                // 성공
                val jdata = jObject!!.getJSONObject("result")

                // Each optional field is copied only when present, so an absent key is simply
                // missing from the entry rather than failing the parse.
                if (jdata.has("appVersion")) messageMain!!["appVersion"] =
                    jdata.getString("appVersion")
                if (jdata.has("termsUpYn")) messageMain!!["termsUpYn"] =
                    jdata.getString("termsUpYn")
                if (jdata.has("noticeYn")) messageMain!!["noticeYn"] = jdata.getString("noticeYn")
                if (jdata.has("noticeUrl")) messageMain!!["noticeUrl"] =
                    jdata.getString("noticeUrl")
                if (jdata.has("finishYn")) messageMain!!["finishYn"] = jdata.getString("finishYn")
                if (jdata.has("noticeMessage")) messageMain!!["noticeMessage"] =
                    jdata.getString("noticeMessage")
                if (jdata.has("iccid")) {
                    // Skips an iccid whose text is "null", so that value never reaches the entry.
                    if (jdata.getString("iccid") != "null") {
                        messageMain!!["iccid"] = jdata.getString("iccid")
                    }
                }
                if (jdata.has("clientKey")) messageMain!!["clientKey"] =
                    jdata.getString("clientKey")
                // bodyInfo index 0 is the app-level entry, and term entries follow from index 1 in
                // termList order.
                bodyInfo.add(messageMain!!)
                messageMain = null

                // getJSONArray throws when termList is absent, which turns the whole parse into
                // false even though the index 0 entry was already added.
                val array = jdata.getJSONArray("termList")
                var arraylen: Int
                arraylen = if (array.length() > 0) array.length() else 0
                for (i in 0 until arraylen) {
                    messageMain = InitEntryV3()
                    val info = array.getJSONObject(i)
                    if (info.has("termsId")) messageMain!!["termsId"] =
                        info.getString("termsId")
                    if (info.has("termsVersion")) messageMain!!["termsVersion"] =
                        info.getString("termsVersion")
                    if (info.has("termsTitle")) messageMain!!["termsTitle"] =
                        info.getString("termsTitle")
                    if (info.has("termsContent")) messageMain!!["termsContent"] =
                        info.getString("termsContent")
                    if (info.has("termsUrl")) messageMain!!["termsUrl"] =
                        info.getString("termsUrl")
                    if (info.has("necessaryYn")) messageMain!!["necessaryYn"] =
                        info.getString("necessaryYn")
                    if (info.has("termsYn")) messageMain!!["termsYn"] = info.getString("termsYn")
                    bodyInfo.add(messageMain!!)
                    messageMain = null
                }
            } else {
                //실패
                header["message"] = jObject!!.getString("message")
            }
        } catch (e: JSONException) {
            // The lists are not cleared here, so after a failure they may still hold the header
            // and body entries added earlier in this call.
            bOk = false
            e.printStackTrace()
        }
        return bOk
    }
}
