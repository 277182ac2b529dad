/*
 * Parses a reply whose "result" is an array of SOS contact objects into SOSListEntry items, plus a
 * single header holding the top-level "code". For codes other than "0000", the header also gets
 * the top-level "message" and bodyInfo stays empty. Each parse() call clears both lists first.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.SOSListEntry
import com.pritabex.dashcamconnected.util.Utility
import org.json.JSONException
import org.json.JSONObject

class SOSParser (private var jsonString: String) {
    private var jObject: JSONObject? = null


    var headerInfo: ArrayList<HeaderEntry>
    var bodyInfo: ArrayList<SOSListEntry>
    private var messageMain: SOSListEntry? = null

    init {
        headerInfo = ArrayList()
        bodyInfo = ArrayList()
    }

    fun parse(): Boolean {
        var bParse = false
        headerInfo.clear()
        bodyInfo.clear()
        try {
            jObject = JSONObject(jsonString)


            val code = jObject!!.getString("code")

            var header = HeaderEntry()
            header.set("code", jObject!!.getString("code"))

            headerInfo.add(header)

            if (code == "0000") {

                // Here "result" is an array, not an object. An empty array gives a count of 0, so
                // the loop is skipped and parse() returns true with no entries.
                var arrResult = jObject!!.getJSONArray("result")
                var nListCount = if (arrResult.length() > 0) {
                    arrResult.length()
                } else {
                    0
                }

                for ( i in 0 until nListCount) {
                    messageMain = SOSListEntry()

                    val jSession = arrResult.getJSONObject(i)
                    // "sosctn" and "nickname" are required in every element. An element missing
                    // either one aborts the whole parse with false, keeping the entries added
                    // before it. "consent" is optional and left unset when absent.
                    messageMain!!.set("sosctn", jSession.getString("sosctn"))
                    // nickname and consent pass through Utility.decodeUTF8 before being stored,
                    // while sosctn is stored exactly as read.
                    messageMain!!.set("nickname", Utility.decodeUTF8(jSession.getString("nickname")))
                    if (jSession.has("consent")) {
                        messageMain!!.set("consent", Utility.decodeUTF8(jSession.getString("consent")))
                    }
                    bodyInfo.add(messageMain!!)
                    messageMain = null
                }
            }
            else {

                header.set("message", jObject!!.getString("message"))
            }
            bParse = true

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bParse
    }
}
