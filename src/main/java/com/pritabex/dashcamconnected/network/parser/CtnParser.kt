/*
 * Turns a JSON reply into headerInfo and bodyInfo lists that callers read after parse(). parse()
 * clears both lists, stores "code" in one HeaderEntry and, for code "0000", copies result.ctnYn
 * into a single CtnEntry; any other code adds "message" to the header instead. A JSONException
 * makes parse return false.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.CtnEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

class CtnParser(private var jsonString: String) {
    private var jObject: JSONObject? = null

    private var messageMain: CtnEntry? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<CtnEntry> = ArrayList()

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

            messageMain = CtnEntry()
            if (strCode == "0000") {
                val resultObject = jObject!!.optJSONObject("result")
                // When result is missing or is not an object, bodyInfo stays empty, yet parse
                // still returns true.
                if (resultObject != null) {
                    messageMain!!["ctnYn"] = resultObject.getString("ctnYn")
                    bodyInfo.add(messageMain!!)
                }
                messageMain = null
            } else {
                header["message"] = jObject!!.getString("message")
            }
        } catch (e: JSONException) {
            bOk = false
            e.printStackTrace()
        }

        return bOk
    }
}
