/*
 * Parses a JSON response for the car's live position into a single header object and a single
 * LiveEntry rather than lists. On code "0000" the position and live-time fields are read from the
 * top level of the JSON, not from a "result" object. Other codes set the message on the header.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import org.json.JSONException
import org.json.JSONObject

class CarPositionParser(private val jsonString: String) {

    private var jObject: JSONObject? = null
    var headerInfo: HeaderEntry = HeaderEntry()
    var bodyInfo: LiveEntry = LiveEntry()

    private var messageMain: LiveEntry? = null

    /**
     * Neither headerInfo nor bodyInfo is reset here; both are filled in place field by field.
     */
    fun parse(): Boolean {
        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")

            val messageLobby: HeaderEntry = HeaderEntry().apply { set("code", jObject!!.getString("code")) }
            // The code is copied into headerInfo.
            headerInfo.code = messageLobby.get("code")

            messageMain = LiveEntry()

            if (code == "0000") {
                // Every field is required: the first missing one throws and parse returns false.
                // Fields assigned before it keep their new values, so a response with addr and lat
                // but no lng leaves addr and lat filled.
                bodyInfo.addr = jObject!!.getString("addr")
                bodyInfo.lat = jObject!!.getString("lat")
                bodyInfo.lng = jObject!!.getString("lng")
                bodyInfo.time = jObject!!.getString("time")
                bodyInfo.reliable = jObject!!.getString("reliable")
                bodyInfo.freeLiveSec = jObject!!.getString("freeLiveSec")
                bodyInfo.maxLiveSec = jObject!!.getString("maxLiveSec")
            } else {
                headerInfo.set("message", jObject!!.getString("message"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
