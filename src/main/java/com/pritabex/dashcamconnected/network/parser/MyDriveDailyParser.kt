/*
 * Reads a daily driving response. The header code goes into headerInfo, and for code "0000" each
 * element of result.drivingList becomes one MyDriveDailyEntry in bodyInfo, in array order. Callers
 * run parse() and then read the two lists.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveDailyEntry
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MyDriveDailyParser(private var jsonString: String) {

    private var jObject: JSONObject? = null
    private var messageMain:MyDriveDailyEntry? = null

    var headerInfo = ArrayList<HeaderEntry>()
    var bodyInfo = ArrayList<MyDriveDailyEntry>()

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")
            val header = HeaderEntry()
            header.set("code", jObject!!.getString("code"))
            headerInfo.add(header)
            if (code == "0000") {
                val jsonObject = jObject!!.getJSONObject("result")
                val array = jsonObject.getJSONArray("drivingList")

                //array.length()에 아이템 개수가 들어감
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val driveObject = array.getJSONObject(i)
                        messageMain = MyDriveDailyEntry()
                        // getString coerces numbers to text, so a distance of 12.5 is stored as
                        // "12.5". If any of these six keys is missing, the call throws and parse()
                        // returns false, and rows added earlier stay in bodyInfo.
                        messageMain!!.set("distance", driveObject.getString("distance"))
                        messageMain!!.set("timeTaken", driveObject.getString("timeTaken"))
                        messageMain!!.set("drivingId", driveObject.getString("drivingId"))
                        messageMain!!.set("day",driveObject.getString("day"))
                        messageMain!!.set("startTime",driveObject.getString("startTime"))
                        messageMain!!.set("endTime",driveObject.getString("endTime"))
                        // timeRange is optional: optString yields an empty string when the key is
                        // absent.
                        messageMain!!.set("timeRange", driveObject.optString("timeRange"))

                        bodyInfo.add(messageMain!!)
                        messageMain = null
                    }
                }
            } else {
                // Any other code skips the body and instead requires a top-level message. The
                // message is set on the same header object already in headerInfo.
                header.set("message", jObject!!.getString("message"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
