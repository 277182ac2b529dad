/*
 * Maps the whole JSON reply onto DashcamListData with Gson and returns true only when its code is
 * "0000"; malformed input is logged and yields false.
 */
package com.pritabex.dashcamconnected.network.parser

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pritabex.dashcamconnected.network.dataclass.DashcamListData
import kotlin.jvm.JvmField
import org.json.JSONException

class DashcamListParser(private var jsonString: String) {
    @JvmField
    var dashcamListData: DashcamListData = DashcamListData()

    fun parse(): Boolean {
        var isOk = false
        try {
            val gson = Gson()
            // If Gson throws, this assignment never happens and dashcamListData keeps its earlier
            // value.
            dashcamListData = gson.fromJson(jsonString, DashcamListData::class.java)
            if (dashcamListData.code == "0000") isOk = true
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
        return isOk
    }
}
