/*
 * Parses a reply that has only a header: one HeaderEntry holding the top-level "code" and
 * "message", with no check of the code's value.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

class NoBodyParser (private var jsonString: String) {
    // json 전문에 대한  오브젝트 ( 맨 겉면 )
    private var jObject: JSONObject? = null

    // 헤더 정보 - 성공과 실패를 파악하기 위함
    var headerInfo: ArrayList<HeaderEntry>

    init {
        headerInfo = ArrayList()
    }

    // 실제 파싱을하는 메소드
    fun parse(): Boolean
    {
        var bParse = false
        headerInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            var header = HeaderEntry()
            // Both keys are required. If either is missing, parse() returns false and headerInfo
            // stays empty, because the add comes after both reads.
            header.set("code", jObject!!.getString("code"))
            header.set("message", jObject!!.getString("message"))
            headerInfo.add(header)
            bParse = true
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bParse
    }
}
