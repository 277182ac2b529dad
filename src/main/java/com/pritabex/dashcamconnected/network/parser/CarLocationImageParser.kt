/*
 * Turns a JSON response string into a header list and a body list for a car location that comes
 * with an image. parse clears both lists and records the response code as a header entry. On code
 * "0000" it adds one body entry built from the "result" object; for any other code it stores the
 * top-level message on that header entry.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.CarLocationImageEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

class CarLocationImageParser(private val jsonString: String) {

    private var jObject: JSONObject? = null
    var headerInfo = ArrayList<HeaderEntry>()
    var bodyInfo = ArrayList<CarLocationImageEntry>()

    private var messageMain: CarLocationImageEntry? = null

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()
        try {
            jObject = JSONObject(jsonString)
            // A missing "code" throws before any header is added, so parse returns false with both
            // lists empty.
            val code = jObject!!.getString("code")

            val messageLobby: HeaderEntry = HeaderEntry().apply { set("code", jObject!!.getString("code")) }
            headerInfo.add(messageLobby)

            if (code == "0000") {
                val result = jObject!!.getJSONObject("result")
                messageMain = CarLocationImageEntry().apply {
                    // Each field is copied only when its key exists, so
                    // {"code":"0000","result":{"lat":"37.5"}} yields one body entry with only lat
                    // set. A missing "result" object throws instead.
                    if (result.has("addr")) {
                        set("addr", result.getString("addr"))
                    }
                    if (result.has("imageUrl1")) {
                        set("imageUrl1", result.getString("imageUrl1"))
                    }
                    if (result.has("lat")) {
                        set("lat", result.getString("lat"))
                    }
                    if (result.has("lng")) {
                        set("lng", result.getString("lng"))
                    }
                }

                bodyInfo.add(messageMain!!)
                messageMain = null
            } else {
                messageLobby.set("message", jObject!!.getString("message"))
            }
        } catch (e: JSONException) {
            // On failure the header entry added earlier stays in headerInfo, so callers must check
            // the return value rather than the list sizes.
            e.printStackTrace()
            return false
        }

        return true
    }
}
