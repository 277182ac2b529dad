/*
 * Reads the dashcam registration response. parse() stores the response code as a HeaderEntry, then
 * for code "0000" puts the returned iccid into the single BlackboxRegiEntry of bodyInfo, and for
 * any other code stores the server message on the header instead.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.BlackboxRegiEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

/**
 * 블랙박스 등록 응답 파싱
 */
class BlackboxRegiParser(private val jsonString: String) {
    private lateinit var jObject: JSONObject

    var headerInfo = ArrayList<HeaderEntry>()
    var bodyInfo = ArrayList<BlackboxRegiEntry>() // 요소는 1개

    private var messageMain: BlackboxRegiEntry? = null  // bodyInfo를 Add하기 위한 임시변수


    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            var result: JSONObject
            var messageHeader: HeaderEntry
            jObject = JSONObject(jsonString)

            val retCode = jObject.getString("code")

            // header extract
            messageHeader = HeaderEntry()
            messageHeader.set("code", jObject.getString("code"))
            headerInfo.add(messageHeader)

            messageMain = BlackboxRegiEntry()
            if (retCode == "0000") {
                // body extract

                result = jObject.getJSONObject("result")
                // iccid is required on success: if it is absent, getString throws, the entry is
                // never added and parse() returns false.
                messageMain!!.set("iccid", result.getString("iccid"))

                bodyInfo.add(messageMain!!) // 요소는 1개
                messageMain = null

            } else {
                // reason extract
                messageHeader["message"] = jObject.getString("message")
            }

            return true
        } catch (e: JSONException) {
            // Malformed JSON or any missing required key ends here, and headerInfo may already
            // hold the code entry.
            e.printStackTrace()
            return false
        }
    }
}
