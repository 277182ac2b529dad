/*
 * Turns a driving-detail response into a list of location points. The header code goes into
 * headerInfo, and for code "0000" each element of result.locTraces becomes one MyDriveDetailEntry
 * in bodyInfo. A point may carry an adas object, whose type and speed or address values are copied
 * onto the same entry.
 */
package com.pritabex.dashcamconnected.network.parser

import android.text.TextUtils
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveDetailEntry
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MyDriveDetailParser(private var jsonString: String) {

    private var jObject: JSONObject? = null
    private var messageMain: MyDriveDetailEntry? = null

    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<MyDriveDetailEntry> = ArrayList()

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
                val array = jsonObject.getJSONArray("locTraces")

                //array.length()에 아이템 개수가 들어감
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val driveObject = array.getJSONObject(i)
                        messageMain = MyDriveDetailEntry()
                        messageMain!!.set("lat", driveObject.getString("lat"))
                        messageMain!!.set("lng", driveObject.getString("lng"))
                        messageMain!!.set("insert_time", driveObject.getString("insert_time"))
                        // TimeStamp is optional. lat, lng and insert_time must exist, or parse()
                        // returns false.
                        messageMain!!.set("TimeStamp", driveObject.optString("TimeStamp"))

                        //adas json parsing
                        val adas = driveObject.optString("adas")
                        // optString gives an empty string for a missing adas and the text "null"
                        // for a JSON null, so both cases skip the adas block.
                        if (!TextUtils.isEmpty(adas) && !adas.contentEquals("null")) {
                            val adasObject = driveObject.getJSONObject("adas")
                            messageMain!!.set("type", adasObject.getString("type"))
                            // The indexing operator calls JSONObject.get, so maxspd, minspd and
                            // address must all be present in adas. A JSON null value becomes the
                            // text "null" and is skipped, while a maxspd of 80 is stored as "80".
                            var data = adasObject["maxspd"].toString()
                            if (!TextUtils.isEmpty(data) && data != "null") {
                                messageMain!!.set("maxspd", data)
                            }
                            data = adasObject["minspd"].toString()
                            if (!TextUtils.isEmpty(data) && data != "null") {
                                messageMain!!.set("minspd", data)
                            }
                            data = adasObject["address"].toString()
                            if (!TextUtils.isEmpty(data) && data != "null") {
                                messageMain!!.set("address", data)
                            }

                        }

                        // Entries are added in array order. Clearing messageMain afterwards only
                        // drops the parser's own handle, and the list keeps the object.
                        bodyInfo.add(messageMain!!)
                        messageMain = null
                    }
                }

            } else {
                //비정상 응답
                header.set("message", jObject!!.getString("message"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
