/*
 * Parses a JSON response string into header and body lists for a car location lookup whose result
 * carries only an iccid. parse resets both lists and adds the code as a header entry. On "0000" it
 * adds at most one body entry; other codes put the message on the header instead.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.CarLocationEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

class CarLocationParser(private val jsonString: String) {

    private var jObject: JSONObject? = null
    var headerInfo = ArrayList<HeaderEntry>()
    var bodyInfo = ArrayList<CarLocationEntry>()

    private var messageMain: CarLocationEntry? = null

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()
        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")

            val messageLobby: HeaderEntry = HeaderEntry().apply { set("code", jObject!!.getString("code")) }
            headerInfo.add(messageLobby)

            messageMain = CarLocationEntry()

            if (code == "0000") {
                // optJSONObject gives null for a missing result, so "0000" without a result
                // succeeds with an empty bodyInfo. A result without "iccid" throws, and parse
                // returns false after the header entry was already added.
                val response = jObject!!.optJSONObject("result")
                if (response != null) {
                    messageMain!!.set("iccid", response.getString("iccid"))
                    bodyInfo.add(messageMain!!)
                }
                messageMain = null
            } else {
                messageLobby.set("message", jObject!!.getString("message"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
