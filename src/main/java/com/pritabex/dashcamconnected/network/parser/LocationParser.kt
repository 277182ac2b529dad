/*
 * Reads a vehicle location response into one header entry and at most one LocationEntry. parse()
 * records the code. On "0000" it requires a result object with addr, lastParkingDt and driveStatus
 * present, while lat and lng are optional. imageUrl is read only when the default server setting
 * from ServerManager equals 1. On any other code the response message goes into the header. Both
 * lists are cleared at the start of each call, and a JSONException makes it return false.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LocationEntry
import org.json.JSONException
import org.json.JSONObject

class LocationParser (jsonString: String) {

    private var jsonString:String = jsonString
    var headerInfo = arrayListOf<HeaderEntry>()
    var bodyInfo = arrayListOf<LocationEntry>()
    private var jObject : JSONObject? = null
    private var messageMain : LocationEntry? = null

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")

            headerInfo.add(HeaderEntry().apply {
                set("code", jObject!!.getString("code"))
            })

            messageMain = LocationEntry()
            if (code == "0000") {
                val result = jObject!!.getJSONObject("result")
                // An empty result object, such as {"code":"0000","result":{}}, leaves bodyInfo
                // empty while parse() still returns true.
                if (result.length()>0) {
                    messageMain!!.set("addr", result.getString("addr"))
                    messageMain!!.set("lat", result.optString("lat"))
                    messageMain!!.set("lng", result.optString("lng"))
                    messageMain!!.set("lastParkingDt", result.getString("lastParkingDt"))
                    messageMain!!.set("driveStatus", result.getString("driveStatus"))
                    val context = DartNBIOTApplication.getContext()
                    // The application context must be non-null here. If getInstance returns null,
                    // defServer is null, the comparison with 1 fails and imageUrl is not read.
                    val defServer = ServerManager.getInstance(context!!)?.defaultServer
                    // only server type 1 returns an image URL
                    if (defServer == 1) {
                        // Because getString is used, a type 1 server response without imageUrl
                        // fails the parse before any body entry is added.
                        messageMain!!.set("imageUrl", result.getString("imageUrl"))
                    }
                    bodyInfo.add(messageMain!!)
                }
                messageMain = null
            } else {
                // headerInfo[0] is the entry just added with the code.
                headerInfo[0].set("message", jObject!!.getString("message"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
