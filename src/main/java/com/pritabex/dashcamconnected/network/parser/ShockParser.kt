/*
 * Turns a JSON reply about shock events into a header entry, quota values and one entry per event.
 * The constructor only stores the text. parse() clears headerInfo, bodyInfo and chargeEntry, then
 * refills them, so callers read those fields after parse() returns. A JSONException stops parsing
 * and returns false, and anything added before the throw stays in the lists.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.ShockEntry
import org.json.JSONException
import org.json.JSONObject

class ShockParser(jsonString: String) {

    private var jObject: JSONObject? = null
    /**
     * Holds the entry being filled for one shocks element; it is set back to null after each add.
     */
    private var messageMain: ShockEntry? = null
    private val jsonString: String

    /**
     * Once parse() gets past reading code, this holds exactly one entry with that code, plus
     * message when code is not 0000.
     */
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<ShockEntry> = ArrayList()
    /**
     * Stays a fresh empty entry when code is not 0000 or result has none of the quota keys.
     */
    var chargeEntry: ShockEntry = ShockEntry()

    init {
        this.jsonString = jsonString
    }

    fun parse(): Boolean {
        // Resetting first means repeated parse() calls do not duplicate entries.
        headerInfo.clear()
        bodyInfo.clear()
        chargeEntry = ShockEntry()

        try {
            jObject = JSONObject(jsonString)
            // getString throws when code is missing, so parse returns false before any header
            // entry exists.
            val code = jObject!!.getString("code")

            var headerEntry = HeaderEntry()
            headerEntry.set("code", jObject!!.getString("code"))
            // The entry is added before message may be set, and the later set still shows in
            // headerInfo because the list holds this same object.
            headerInfo.add(headerEntry)

            // Only the exact string 0000 counts as success; any other code takes the else branch.
            if (code == "0000") {
                // getJSONObject throws if result is missing or not an object, so such a 0000 reply
                // returns false with headerInfo already filled.
                val result = jObject!!.getJSONObject("result")

                // has() guards each key, so absent keys stay unset rather than being stored as the
                // empty string optString would give.
                if (result.has("upReqCntFree")) chargeEntry.set("upReqCntFree", result.optString("upReqCntFree"))
                if (result.has("upReqCntMax")) chargeEntry.set("upReqCntMax", result.optString("upReqCntMax"))
                if (result.has("sosCntLimit")) chargeEntry.set("sosCntLimit", result.optString("sosCntLimit"))
                if (result.has("bigCollisionCntLimit")) chargeEntry.set("bigCollisionCntLimit", result.optString("bigCollisionCntLimit"))
                if (result.has("collisionCntLimit")) chargeEntry.set("collisionCntLimit", result.optString("collisionCntLimit"))
                if (result.has("downloadCnt")) chargeEntry.set("downloadCnt", result.optString("downloadCnt"))
                if (result.has("chargeCode")) chargeEntry.set("chargeCode", result.optString("chargeCode"))

                // A result without shocks still returns true and leaves bodyInfo empty.
                if (result.has("shocks")) {
                    val tmpArray = result.getJSONArray("shocks")
                    if (tmpArray != null) {
                        // The range is inclusive: 3 elements give i = 0, 1, 2, and an empty array
                        // gives 0..-1, so the body never runs.
                        for (i in 0..tmpArray.length() - 1) {     //배열 길이만큼 반복문 실행
                            // This throws if an element is not an object, and entries added for
                            // earlier elements stay in bodyInfo.
                            val obj = tmpArray.getJSONObject(i)      //index번째 해당하는 객체 정보 저장
                            messageMain = ShockEntry()

                            if (obj.has("logId")) messageMain!!.set("logId", obj.getString("logId"))
                            if (obj.has("addr")) messageMain!!.set("addr", obj.getString("addr"))
                            if (obj.has("lat")) messageMain!!.set("lat", obj.optString("lat"))
                            if (obj.has("lng")) messageMain!!.set("lng", obj.optString("lng"))
                            if (obj.has("time")) messageMain!!.set("time", obj.optString("time"))
                            if (obj.has("dataUrlForward")) messageMain!!.set("dataUrlForward", obj.optString("dataUrlForward"))
                            if (obj.has("dataUrlBackward")) messageMain!!.set("dataUrlBackward", obj.optString("dataUrlBackward"))
                            if (obj.has("thumbUrlForward")) messageMain!!.set("thumbUrlForward", obj.optString("thumbUrlForward"))
                            if (obj.has("thumbUrlBackward")) messageMain!!.set("thumbUrlBackward", obj.optString("thumbUrlBackward"))
                            if (obj.has("thumbStateForward")) messageMain!!.set("thumbStateForward", obj.optString("thumbStateForward"))
                            if (obj.has("thumbStateBackward")) messageMain!!.set("thumbStateBackward", obj.optString("thumbStateBackward"))
                            if (obj.has("iconType")) messageMain!!.set("iconType", obj.optString("iconType"))
                            if (obj.has("channelNum")) messageMain!!.set("channelNum", obj.optString("channelNum"))
                            if (obj.has("stateForward")) messageMain!!.set("stateForward", obj.optString("stateForward"))
                            if (obj.has("stateBackward")) messageMain!!.set("stateBackward", obj.optString("stateBackward"))
                            if (obj.has("downCntForward")) messageMain!!.set("downCntForward", obj.optString("downCntForward"))
                            if (obj.has("downCntBackward")) messageMain!!.set("downCntBackward", obj.optString("downCntBackward"))
                            if (obj.has("downCntForwardMax")) messageMain!!.set("downCntForwardMax", obj.optString("downCntForwardMax"))
                            if (obj.has("downCntBackwardMax")) messageMain!!.set("downCntBackwardMax", obj.optString("downCntBackwardMax"))
                            // These come from result, not from the element, so every entry gets
                            // the same copies; chargeEntry also holds them.
                            if (result.has("upReqCntFree")) messageMain!!.set("upReqCntFree", result.optString("upReqCntFree"))
                            if (result.has("upReqCntMax")) messageMain!!.set("upReqCntMax", result.optString("upReqCntMax"))
                            if (result.has("sosCntLimit")) messageMain!!.set("sosCntLimit", result.optString("sosCntLimit"))
                            if (result.has("bigCollisionCntLimit")) messageMain!!.set("bigCollisionCntLimit", result.optString("bigCollisionCntLimit"))
                            if (result.has("collisionCntLimit")) messageMain!!.set("collisionCntLimit", result.optString("collisionCntLimit"))
                            if (result.has("downloadCnt")) messageMain!!.set("downloadCnt", result.optString("downloadCnt"))
                            if (result.has("chargeCode")) messageMain!!.set("chargeCode", result.optString("chargeCode"))

                            bodyInfo.add(messageMain!!)
                            messageMain = null
                        }
                    }
                }
            } else {
                // A failure reply without message makes getString throw, so parse returns false.
                headerEntry.set("message", jObject!!.getString("message"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // false only means the JSON did not have the expected shape; a readable non-0000 reply
            // returns true.
            return false
        }
        return true
    }
}
