/*
 * Reads a domain list reply into headerInfo and bodyInfo. parse() clears both lists and stores
 * "code" in a HeaderEntry. For code "0000" it adds an entry holding defaultHost and then one entry
 * per domain_list element with country_cd and domain. Any other code puts "message" into the
 * header. The result is true whenever no JSONException occurred, whatever the code.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.DomainListEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

class DomainListParser(private var jsonString: String) {
    private var jObject: JSONObject? = null

    private var messageMain: DomainListEntry? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<DomainListEntry> = ArrayList()

    fun parse(): Boolean {
        var bOk = false
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val strCode = jObject!!.getString("code")
            val header = HeaderEntry()
            header["code"] = jObject!!.getString("code")
            headerInfo.add(header)
            if (strCode == "0000") {
                messageMain = DomainListEntry()
                messageMain!!["defaultHost"] = jObject!!.getString("defaultHost")
                // bodyInfo index 0 is always the defaultHost entry, so domain entries start at
                // index 1 in array order.
                bodyInfo.add(messageMain!!)
                messageMain = null

                // getJSONArray throws when domain_list is absent, so parse returns false even
                // though the defaultHost entry is already in bodyInfo.
                val array = jObject!!.getJSONArray("domain_list")
                var arraylen: Int
                // An empty domain_list adds no entries, leaving only the defaultHost entry.
                arraylen = if (array.length() > 0) array.length() else 0
                for (i in 0 until arraylen) {
                    // body
                    messageMain = DomainListEntry()
                    val child = array.getJSONObject(i)
                    messageMain!!["country_cd"] = child.getString("country_cd")
                    messageMain!!["domain"] = child.getString("domain")
                    bodyInfo.add(messageMain!!)
                    messageMain = null
                }
            } else {
                header["message"] = jObject!!.getString("message")
            }
            bOk = true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bOk
    }
}
