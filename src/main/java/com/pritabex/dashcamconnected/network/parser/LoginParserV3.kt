/*
 * Parses one login response JSON string into a header list and a body list, which the caller reads
 * after calling parse(). parse() clears both lists and stores the "code" value in a single
 * HeaderEntry. On code "0000" it adds one LoginEntryV3 with the account fields from "result", then
 * one more per item of "termList", taken from "result" if it has one and otherwise from the top
 * level. On any other code it copies "message" into the header entry instead.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LoginEntryV3
import org.json.JSONException
import org.json.JSONObject

/**
 * The input text is fixed at construction, so each call to parse() reads the same JSON again.
 */
class LoginParserV3(private val jsonString: String) {
    private var jObject: JSONObject? = null
    private var messageMain: LoginEntryV3? = null

    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    /**
     * When filled, index 0 holds the account fields and later indexes hold terms in array order.
     */
    var bodyInfo: ArrayList<LoginEntryV3> = ArrayList()

    fun parse(): Boolean {
        var value: String

        // Clearing first stops repeated parse() calls from adding onto earlier results.
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)

            // A missing "code" throws here, so parse() returns false with both lists still empty.
            val result = jObject!!.getString("code")
            val headerEntry = HeaderEntry()

            value = jObject!!.getString("code")
            headerEntry["code"] = value

            headerInfo.add(headerEntry)

            messageMain = LoginEntryV3()

            if(result == "0000") {
                // With code "0000" but no "result", only the header is filled and parse() still
                // returns true.
                if(jObject!!.has("result")) {
                    val resultObject = jObject!!.getJSONObject("result")

                    if(resultObject.has("authToken")) {
                        value = resultObject.getString("authToken")
                        messageMain!!["authToken"] = value
                    }
                    if(resultObject.has("iccid")) {
                        // org.json reads a JSON null as the text "null", so a null value and the
                        // literal string "null" both leave iccid unset.
                        if(resultObject.getString("iccid") != "null") {
                            value = resultObject.getString("iccid")
                            messageMain!!["iccid"] = value
                        }
                    }
                    if(resultObject.has("termsUpdateYn")) {
                        value = resultObject.getString("termsUpdateYn")
                        messageMain!!["termsUpdateYn"] = value
                    }
                    if(resultObject.has("clientKey")) {
                        value = resultObject.getString("clientKey")
                        messageMain!!["clientKey"] = value
                    }
                    if(resultObject.has("carNumber")) {
                        value = resultObject.getString("carNumber")
                        messageMain!!["carNumber"] = value
                    }

                    // This entry is added even when none of the five keys exist, so a "result"
                    // object always yields a body entry at index 0.
                    bodyInfo.add(messageMain!!)
                    messageMain = null

                    // If both levels have "termList", the one inside "result" wins and the
                    // top-level one is ignored.
                    val termHolder = if(resultObject.has("termList")) resultObject else jObject!!
                    if(termHolder.has("termList")) {
                        val arrayTermList = termHolder.getJSONArray("termList")
                        // An empty array gives max 0, so no term entries are added.
                        val max=if(arrayTermList.length()>0) arrayTermList.length() else 0
                        for(i in 0 until max){
                            messageMain = LoginEntryV3()
                            // A non-object item throws and aborts parsing, but the entries added
                            // before it stay in bodyInfo.
                            val termListEntry = arrayTermList.getJSONObject(i)
                            if(termListEntry.has("termsId")) {
                                value = termListEntry.getString("termsId")
                                messageMain!!["termsId"] = value
                            }
                            if(termListEntry.has("termsVersion")) {
                                value = termListEntry.getString("termsVersion")
                                messageMain!!["termsVersion"] = value
                            }
                            if(termListEntry.has("termsTitle")) {
                                value = termListEntry.getString("termsTitle")
                                messageMain!!["termsTitle"] = value
                            }
                            if(termListEntry.has("termsContent")) {
                                value = termListEntry.getString("termsContent")
                                messageMain!!["termsContent"] = value
                            }
                            if(termListEntry.has("termsUrl")) {
                                value = termListEntry.getString("termsUrl")
                                messageMain!!["termsUrl"] = value
                            }
                            if(termListEntry.has("necessaryYn")) {
                                value = termListEntry.getString("necessaryYn")
                                messageMain!!["necessaryYn"] = value
                            }
                            if(termListEntry.has("termsYn")) {
                                value = termListEntry.getString("termsYn")
                                messageMain!!["termsYn"] = value
                            }

                            bodyInfo.add(messageMain!!)
                            messageMain = null
                        }
                    }
                }
            }
            else {
                // A missing "message" throws, which leaves the header entry holding only "code"
                // and makes parse() return false.
                value = jObject!!.getString("message")
                headerEntry["message"] = value
            }
        }
        catch(e: JSONException) {
            e.printStackTrace()
            // Any JSONException makes parse() return false, and the lists keep whatever was added
            // before the failure.
            return false
        }

        return true
    }
}
