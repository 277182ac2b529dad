/*
 * Parses a reply carrying a single privacy URL. The top-level "code" goes into one HeaderEntry.
 * With "0000", result.privacy_url is stored in one PrivacyEntry in bodyInfo; with other codes,
 * "message" is stored on the header instead.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.PrivacyEntry
import org.json.JSONException
import org.json.JSONObject

class PrivacyParser (private var jsonString: String) {
    private var jObject: JSONObject? = null


    var headerInfo: ArrayList<HeaderEntry>
    var bodyInfo: ArrayList<PrivacyEntry>
    private var messageMain: PrivacyEntry? = null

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
            messageMain = PrivacyEntry()
            if (code == "0000") {
                var result = jObject!!.getJSONObject("result")
                // Required when the code is "0000". If "result" or "privacy_url" is missing, the
                // exception skips the add, so parse() returns false with only the header in
                // headerInfo and an empty bodyInfo.
                messageMain!!.set("privacy_url", result.getString("privacy_url"))
                bodyInfo.add(messageMain!!)
                messageMain = null
            } else {
                header.set("message", jObject!!.getString("message"))
            }
            bParse = true

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bParse
    }
}
