/*
 * Reads a live stream start response into one header holding code and message, and one
 * LiveStreamStartEntry holding the stream URL, position and timing fields. parse() clears both
 * lists so each call reflects only the given text, and it returns false on any JSONException.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveStreamStartEntry
import org.json.JSONException
import org.json.JSONObject

class LiveStreamStartParser (private val jsonString:String) {
    var headerInfo = arrayListOf<HeaderEntry>()
    var bodyInfo = arrayListOf<LiveStreamStartEntry>()
    private var jObject : JSONObject? = null
    private var messageMain : LiveStreamStartEntry? = null

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")

            // Here "message" is read with getString whatever the code is, so a response lacking it
            // fails the whole parse.
            headerInfo.add(HeaderEntry().apply {
                set("code", jObject!!.getString("code"))
                set("message", jObject!!.getString("message"))
            })

            // The body is built without checking the code. optString yields an empty string for
            // each missing key, so a response carrying only code and message still gives one entry
            // with all seven fields empty.
            messageMain = LiveStreamStartEntry()
            messageMain!!.set("dataUrl", jObject!!.optString("dataUrl"))
            messageMain!!.set("addr", jObject!!.optString("addr"))
            messageMain!!.set("lat", jObject!!.optString("lat"))
            messageMain!!.set("lng", jObject!!.optString("lng"))
            messageMain!!.set("delayLiveSec", jObject!!.optString("delayLiveSec"))
            messageMain!!.set("delaySecCont", jObject!!.optString("delaySecCont"))
            messageMain!!.set("retrySecCont", jObject!!.optString("retrySecCont"))
            bodyInfo.add(messageMain!!)
            messageMain = null

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
