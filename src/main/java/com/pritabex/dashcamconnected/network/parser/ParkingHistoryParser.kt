/*
 * Parses a parking history reply into a header list and a list of LiveEntry objects. The top-level
 * "code" goes into a single HeaderEntry. With "0000", each element of result.parkings becomes one
 * LiveEntry; with any other code, the top-level "message" is added to the header instead. Both
 * lists are cleared on each parse() call.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import org.json.JSONException
import org.json.JSONObject

class ParkingHistoryParser (private val jsonString: String) {
    private var jObject: JSONObject? = null


    var headerInfo: ArrayList<HeaderEntry>
    var bodyInfo: ArrayList<LiveEntry>
    private var messageMain: LiveEntry? = null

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
                var result = jObject!!.getJSONObject("result")
                // Here "parkings" is optional: a "0000" reply without it returns true with an
                // empty bodyInfo. A missing "result" object still throws, so parse() returns
                // false.
                if  ( result.has("parkings"))
                {
                    var listJSonArray = result.getJSONArray("parkings")
                    if (listJSonArray != null) {
                        val length = listJSonArray.length()
                        for (i in 0 until length) {
                            val obj = listJSonArray.getJSONObject(i)

                            messageMain = LiveEntry()
                            // Each field is read with optString only after has() confirms it, so
                            // fields absent from the element are left unset.
                            if (obj.has("logId"))
                                messageMain!!.set("logId", obj.optString("logId"))
                            if (obj.has("time"))
                                messageMain!!.set("time", obj.optString("time"))
                            if (obj.has("addr"))
                                messageMain!!.set("addr", obj.optString("addr"))
                            if (obj.has("dataUrlForward"))
                                messageMain!!.set("dataUrlForward", obj.optString("dataUrlForward"))
                            if (obj.has("dataUrlBackward"))
                                messageMain!!.set("dataUrlBackward", obj.optString("dataUrlBackward"))
                            if (obj.has("reliable"))
                                // The boolean is stored as a string flag. True becomes "1"; false,
                                // or a value optBoolean cannot read as a boolean, becomes "0". For
                                // example, "reliable": true gives "1" and "reliable": "yes" gives
                                // "0".
                                messageMain!!.set("reliable", if(obj.optBoolean("reliable"))"1" else "0")
                            if (obj.has("lat"))
                                messageMain!!.set("lat", obj.optString("lat"))
                            if (obj.has("lng"))
                                messageMain!!.set("lng", obj.optString("lng"))

                            bodyInfo.add(messageMain!!)
                            messageMain = null

                        }
                    }
                }


            } else {
                header.set("message", jObject!!.getString("message"))
            }
            // Reached only when every required read succeeded. Any JSONException above skips this
            // line, so parse() returns false with partly filled lists.
            bParse = true

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bParse
    }
}
