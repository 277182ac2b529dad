/*
 * Turns a member-info JSON response into one HeaderEntry in headerInfo and, when code equals
 * "0000", one MemberInfoEntry in bodyInfo. Call parse() before reading either list. It returns
 * false when the text is not valid JSON or a required key is missing.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MemberInfoEntry
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MemberInfoParser(private var jsonString: String) {

    private var jObject: JSONObject? = null
    private var messageMain: MemberInfoEntry? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<MemberInfoEntry> = ArrayList()

    /**
     * Both lists are cleared first, so each call reflects only the current jsonString. On false,
     * headerInfo may still hold the header that was added before the failure.
     */
    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            this.jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")
            val header = HeaderEntry()
            header.set("code", jObject!!.getString("code"))
            headerInfo.add(header)

            messageMain = MemberInfoEntry()
            if (code == "0000") {

                val jsonObject = jObject!!.getJSONObject("result")
                messageMain!!.set("email", jsonObject.getString("email"))
                messageMain!!.set("nickname", jsonObject.getString("nickname"))
                // memberType is optional. email and nickname are required, and a missing one
                // throws, so parse() returns false.
                if (jsonObject.has("memberType")) {
                    messageMain!!.set("memberType", jsonObject.getString("memberType"))
                }

                bodyInfo.add(messageMain!!)

                messageMain = null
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
