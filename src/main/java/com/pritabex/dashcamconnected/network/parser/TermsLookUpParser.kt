/*
 * Parses a terms lookup JSON reply into a header entry and a list of terms entries. parse() clears
 * both lists and records code in headerInfo. On code 0000 it puts a summary entry from result at
 * bodyInfo index 0, then one entry per termList element in array order. Other codes only add
 * message to the header, and a JSONException returns false while keeping what was already added.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.TermsLookUpEntry
import org.json.JSONException
import org.json.JSONObject

class TermsLookUpParser(jsonString: String) {

    private var jObject: JSONObject? = null
    private var messageMain: TermsLookUpEntry? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<TermsLookUpEntry> = ArrayList()
    private val jsonString: String


    init {
        this.jsonString = jsonString
    }

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code = jObject!!.getString("code")

            var headerEntry = HeaderEntry()
            headerEntry.set("code", jObject!!.getString("code"))

            headerInfo.add(headerEntry)

            // This is created before the code check, so on a non-0000 reply it is never added.
            messageMain = TermsLookUpEntry()
            if (code == "0000") {

                // optJSONObject returns null instead of throwing when result is missing or not an
                // object.
                val result = jObject!!.optJSONObject("result")

                // A 0000 reply without result still succeeds with an empty bodyInfo, unless
                // message is missing.
                if (result == null) {
                    headerEntry.set("message", jObject!!.getString("message"))
                    return true
                }

                if ((result.has("termsYn")))
                    messageMain!!.set("termsYn", result.optString("termsYn"))
                if ((result.has("carNumber")))
                    messageMain!!.set("carNumber", result.optString("carNumber"))
                if ((result.has("infoFlag")))
                    messageMain!!.set("infoFlag", result.optString("infoFlag"))
                // The summary is always bodyInfo[0], even when none of its three keys were
                // present.
                bodyInfo.add(messageMain!!)
                messageMain = null

                // This throws when termList is absent, so parse returns false with the summary
                // entry already in bodyInfo.
                val tmpArray = result.getJSONArray("termList")
                var loopCondition = 0
                // For 2 elements loopCondition is 2, so i = 0 and 1. For an empty array it is 0,
                // which gives the empty range 0..-1.
                if (tmpArray!!.length() > 0) {
                    loopCondition = tmpArray!!.length()
                } else {
                    loopCondition = 0
                }

                for (i in 0..(loopCondition - 1)) {     //배열 길이만큼 반복문 실행
                    val obj = tmpArray.getJSONObject(i)      //index번째 해당하는 객체 정보 저장
                    messageMain = TermsLookUpEntry()

                    if (obj.has("termsId")) messageMain!!.set("termsId", obj.getString("termsId"))
                    if (obj.has("termsVersion")) messageMain!!.set("termsVersion", obj.getString("termsVersion"))
                    if (obj.has("termsTitle")) messageMain!!.set("termsTitle", obj.getString("termsTitle"))
                    if (obj.has("termsContent")) messageMain!!.set("termsContent", obj.getString("termsContent"))
                    if (obj.has("termsUrl")) messageMain!!.set("termsUrl", obj.getString("termsUrl"))
                    if (obj.has("necessaryYn")) messageMain!!.set("necessaryYn", obj.getString("necessaryYn"))
                    if (obj.has("termsYn")) messageMain!!.set("termsYn", obj.getString("termsYn"))
                    if (obj.has("division")) messageMain!!.set("division", obj.getString("division"))

                    bodyInfo.add(messageMain!!)
                    messageMain = null

                }


            } else {
                headerEntry.set("message", jObject!!.getString("message"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
