/*
 * Turns a JSON response string into one header entry holding its "code" and, when that code is
 * "0000", one SenderNumberEntry for the SOS sender number; any other code puts the "message" on
 * the header instead. Callers call parse() and then read headerInfo and bodyInfo, which each call
 * clears and refills.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.SenderNumberEntry
import org.json.JSONException
import org.json.JSONObject

class SenderNumberParser(jsonString:String) {

    private var jsonString: String
    private var jObject: JSONObject? = null

    private var messageMain: SenderNumberEntry? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<SenderNumberEntry> = ArrayList()

    init {
        this.jsonString = jsonString
    }

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code: String = jObject!!.getString("code")

            val header = HeaderEntry()
            header.set("code", jObject!!.getString("code"))
            headerInfo.add(header)

            messageMain = SenderNumberEntry()
            if (code == "0000") {
                if (jObject!!.has("sosSenderNumber")) {
                    // The literal text "null" is skipped, so the entry leaves the field unset
                    // rather than holding that text.
                    if(jObject!!.getString("sosSenderNumber") != "null") {
                        messageMain!!.set("sosSenderNumber", jObject!!.getString("sosSenderNumber"))
                    }
                }
                // The body entry is added even when the sender number is absent or "null", so
                // success always yields one body entry.
                bodyInfo.add(messageMain!!)
                messageMain = null
            } else {
                header.set("message", jObject!!.getString("message"))
            }

            return true
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
    }
}
