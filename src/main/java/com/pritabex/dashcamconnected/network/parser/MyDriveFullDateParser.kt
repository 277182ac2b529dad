/*
 * Builds a flat list of MyDriveFullDateEntry items from a response whose drivingList maps keys to
 * lists of strings. org.json reads the header code, then Gson converts drivingList into a Map.
 * Each list element becomes one entry, paired with its key.
 */
package com.pritabex.dashcamconnected.network.parser

import com.google.gson.Gson
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveFullDateEntry
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MyDriveFullDateParser(private var jsonString: String) {

    private var jObject: JSONObject? = null
    private var messageMain: MyDriveFullDateEntry? = null

    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<MyDriveFullDateEntry> = ArrayList()

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")
            val header = HeaderEntry()
            header.set("code", jObject!!.getString("code"))
            headerInfo.add(header)
            val gson = Gson()
            if (code == "0000") {

                //맵으로 파싱하기
                val hashMap = gson.fromJson(jObject!!.getString("drivingList"),Map::class.java) as Map<String,List<String>>
                // An empty map adds no entries, and parse() still returns true.
                if(!hashMap.isEmpty()){
                    val iterEntry = ArrayList(hashMap.entries).iterator()
                    while (iterEntry.hasNext()){
                        val entry = iterEntry.next()
                        val tableNode = entry.value
                        for(i in 0 until tableNode.size){
                            messageMain = MyDriveFullDateEntry()
                            val iterTableNode = tableNode[i]
                            messageMain!!.set("YYYYMM", entry.key)
                            messageMain!!.set("YYYYMMDD",iterTableNode)

                            bodyInfo.add(messageMain!!)
                            messageMain = null
                        }
                    }
                }
            } else {
                // A code other than "0000" requires a top-level message, which is set on the
                // header already in headerInfo.
                header.set("message", jObject!!.getString("message"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
