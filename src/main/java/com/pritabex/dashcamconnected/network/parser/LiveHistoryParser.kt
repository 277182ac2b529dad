/*
 * Turns a JSON response text into one header entry and a list of live-record entries, which
 * parse() fills into the public headerInfo and bodyInfo lists. parse() first clears both lists and
 * records the response code. On code "0000" it copies each liveRecord item's known keys into a
 * LiveHistoryEntry; on any other code it copies the response message into the header. Callers
 * should read the lists only after parse() returns true, because a JSONException stops the work
 * partway and leaves whatever was already added.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveHistoryEntry
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveHistoryParser (private val jsonString:String) {
    var headerInfo = arrayListOf<HeaderEntry>()
    var bodyInfo = arrayListOf<LiveHistoryEntry>()
    private var jObject : JSONObject? = null
    private var messageMain : LiveHistoryEntry? = null

    /**
     * Clearing first lets the same parser run again without piling up entries. A missing "code"
     * key makes getString throw, so the method returns false with both lists empty.
     */
    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")

            headerInfo.add(HeaderEntry().apply {
                set("code", jObject!!.getString("code"))
            })

            if (code == "0000") {
                val msgArray: JSONArray = jObject!!.getJSONArray("liveRecord")
                if (msgArray != null) {
                    // There is one entry per array item, in array order, so a liveRecord of three
                    // objects gives a bodyInfo of size 3. Keys absent from an item are never
                    // passed to set, rather than being set to empty text.
                    for (i in 0 until msgArray.length()) {
                        val item: JSONObject = msgArray.getJSONObject(i)
                        messageMain = LiveHistoryEntry()
                        if (item.has("seq")) {
                            messageMain!!.set("seq", item.optString("seq"))
                        }
                        if (item.has("datetime")) {
                            messageMain!!.set("datetime", item.optString("datetime"))
                        }
                        if (item.has("addr")) {
                            messageMain!!.set("addr", item.optString("addr"))
                        }
                        if (item.has("lat")) {
                            messageMain!!.set("lat", item.optString("lat"))
                        }
                        if (item.has("lng")) {
                            messageMain!!.set("lng", item.optString("lng"))
                        }
                        if (item.has("convert")) {
                            messageMain!!.set("convert", item.optString("convert"))
                        }
                        if (item.has("deviceType")) {
                            messageMain!!.set("deviceType", item.optString("deviceType"))
                        }
                        if (item.has("mp4Url")) {
                            messageMain!!.set("mp4Url", item.optString("mp4Url"))
                        }
                        if (item.has("thumbUrl")) {
                            messageMain!!.set("thumbUrl", item.optString("thumbUrl"))
                        }
                        bodyInfo.add(messageMain!!)
                        messageMain = null
                    }
                }
            } else {
                // headerInfo[0] is the entry added just above. A failure response without
                // "message" throws and returns false with that header already in the list.
                headerInfo[0].set("message", jObject!!.getString("message"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
