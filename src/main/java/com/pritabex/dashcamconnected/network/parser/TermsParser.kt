/*
 * Turns a JSON reply into one header entry, which holds the reply's code and sometimes its
 * message, plus a list of terms entries. parse() must run before headerInfo and bodyInfo are read.
 * Each call clears both lists before refilling them, and it returns false if the text is not JSON
 * or a required key is missing.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import org.json.JSONException
import org.json.JSONObject

class TermsParser(private val jsonString: String) {

    private var jObject: JSONObject? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<TermsEntry> = ArrayList()

    /**
     * Scratch slot for the entry being filled; it is set back to null after each entry is added to
     * bodyInfo.
     */
    private var messageMain: TermsEntry? = null

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)

            // The code key is required. Without it the JSONException path returns false and both
            // lists stay empty.
            val code = jObject!!.getString("code")
            val mainEntry = HeaderEntry()
            mainEntry.set("code", jObject!!.getString("code"))
            headerInfo.add(mainEntry)

            messageMain = TermsEntry()
            // Only the "0000" code leads to reading a result object; any other code just copies
            // the message into the header entry.
            if (code == "0000") {
                val data = jObject!!.optJSONObject("result")
                if (data == null) {
                    /**
                     *   결과값에 데이터가 없을때
                     */
                    mainEntry["message"] = jObject!!.getString("message")
                } else {
                    // An empty TermsEntry goes in first, so real terms start at index 1. For
                    // example, a termList of two items leaves bodyInfo with three entries.
                    bodyInfo.add(messageMain!!)
                    messageMain = null

                    val jsonArray = data.getJSONArray("termList")
                    val nTotal = if (jsonArray.length() > 0) jsonArray.length() else 0
                    for (i in 0 until nTotal) {
                        // Each of the seven keys is required. If one is missing, the JSONException
                        // ends the loop and parse() returns false, but the header and any terms
                        // already added remain in the lists.
                        val termsObject = jsonArray.getJSONObject(i)
                        messageMain = TermsEntry()
                        messageMain!!["termsId"] = termsObject.getString("termsId")
                        messageMain!!["termsVersion"] = termsObject.getString("termsVersion")
                        messageMain!!["termsTitle"] = termsObject.getString("termsTitle")
                        messageMain!!["termsContent"] = termsObject.getString("termsContent")
                        messageMain!!["termsUrl"] = termsObject.getString("termsUrl")
                        messageMain!!["necessaryYn"] = termsObject.getString("necessaryYn")
                        messageMain!!["division"] = termsObject.getString("division")
                        bodyInfo.add(messageMain!!)
                        messageMain = null
                    }
                }
            } else {
                mainEntry["message"] = jObject!!.getString("message")
            }
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }
}
