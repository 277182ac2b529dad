/*
 * Turns a JSON reply string into a header list and a list of monthly driving entries. parse() puts
 * the top-level "code" into one HeaderEntry. If the code is "0000", it walks
 * result.monthlyDrivingList and builds one MyDriveMonthlyEntry per element. For any other code, it
 * stores the top-level "message" on that header instead. Both lists are cleared at the start of
 * every call, so parsing again on the same instance replaces earlier results rather than adding to
 * them.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveMonthlyEntry
import org.json.JSONException
import org.json.JSONObject

class MyDriveMonthlyParser(private var jsonString: String) {
    private var jObject: JSONObject? = null


    var headerInfo: ArrayList<HeaderEntry>
    var bodyInfo: ArrayList<MyDriveMonthlyEntry>
    private var messageMain: MyDriveMonthlyEntry? = null

    init {
        headerInfo = ArrayList()
        bodyInfo = ArrayList()
    }

    /**
     * Returns true only when every required read succeeds. A JSONException returns false but keeps
     * whatever was already added; for example, a missing "result" leaves a header holding "code"
     * and an empty bodyInfo.
     */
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
                var listJSonArray = result.getJSONArray("monthlyDrivingList")
                if (listJSonArray != null) {
                    val length = listJSonArray.length()
                    for (i in 0 until length) {
                        val obj = listJSonArray.getJSONObject(i)

                        messageMain = MyDriveMonthlyEntry()

                        // Each key is copied only when the element has it, so absent fields stay
                        // unset in the entry rather than being stored at all.
                        if (obj.has("drivingId"))
                            messageMain!!.set("drivingId", obj.getString("drivingId"))
                        if (obj.has("day"))
                            messageMain!!.set("day", obj.getString("day"))
                        if (obj.has("startTime"))
                            messageMain!!.set("startTime", obj.getString("startTime"))
                        if (obj.has("endTime"))
                            messageMain!!.set("endTime", obj.getString("endTime"))
                        if (obj.has("timeRange"))
                            messageMain!!.set("timeRange", obj.optString("timeRange"))
                        if (obj.has("lat"))
                            messageMain!!.set("lat", obj.optString("lat"))
                        if (obj.has("lng"))
                            messageMain!!.set("lng", obj.optString("lng"))

                        bodyInfo.add(messageMain!!)
                        messageMain = null

                    }
                }


            } else {
                // A reply whose code is not "0000" must carry "message". Without it, the exception
                // path returns false with the code header already in headerInfo.
                header.set("message", jObject!!.getString("message"))
            }
            bParse = true

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bParse
    }
}
