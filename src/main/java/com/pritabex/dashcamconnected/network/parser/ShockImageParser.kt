/*
 * Parses a shock-image JSON response into a header entry holding its code and, on code "0000", one
 * ShockImageEntry copied from the nested "result" object. parse() clears headerInfo and bodyInfo
 * and then refills them, so callers read both lists only after it returns, and a second call
 * discards the earlier results. The address, time and coordinates are required, while every other
 * field is copied only when present, under the same key name. Any other code stores the response's
 * "message" on the header instead.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.ShockImageEntry
import org.json.JSONException
import org.json.JSONObject

class ShockImageParser(jsonString:String) {

    private var jsonString: String
    private var jObject: JSONObject? = null

    private var messageMain: ShockImageEntry? = null
    var headerInfo: ArrayList<HeaderEntry> = ArrayList()
    var bodyInfo: ArrayList<ShockImageEntry> = ArrayList()

    init {
        this.jsonString = jsonString
    }

    /**
     * Returns false only when a JSONException is thrown: malformed text, or a missing "code",
     * "result", "message" or required result field. A non-"0000" code that has a message still
     * returns true. Because the header is added before those later reads, a failed call can leave
     * headerInfo holding the code while bodyInfo stays empty.
     */
    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            val code: String = jObject!!.getString("code")

            val header = HeaderEntry()
            header.set("code", jObject!!.getString("code"))
            headerInfo.add(header)

            // Only the exact string "0000" counts as success; a code such as "0" or "1001" takes
            // the else branch.
            if (code == "0000") {
                val result = jObject!!.getJSONObject("result")
                messageMain = ShockImageEntry()

                // These four keys are read with getString and no has() check, so if any one is
                // missing the call throws and the whole parse returns false.
                messageMain!!.set("addr", result.getString("addr"))
                messageMain!!.set("time", result.getString("time"))
                messageMain!!.set("lat", result.getString("lat"))
                messageMain!!.set("lng", result.getString("lng"))
                // From here on each key is guarded by has(), so an absent key is simply not set on
                // the entry, and callers must allow for it being missing.
                if (result.has("iconType")) {
                    messageMain!!.set("iconType", result.getString("iconType"))
                }
                if (result.has("imageType")) {
                    messageMain!!.set("imageType", result.getString("imageType"))
                }
                if (result.has("channelNum")) {
                    messageMain!!.set("channelNum", result.getString("channelNum"))
                }
                if (result.has("dataUrlForward")) {
                    messageMain!!.set("dataUrlForward", result.optString("dataUrlForward"))
                }
                if (result.has("dataUrlBackward")) {
                    messageMain!!.set("dataUrlBackward", result.optString("dataUrlBackward"))
                }
                if (result.has("stateForward")) {
                    messageMain!!.set("stateForward", result.optString("stateForward"))
                }
                if (result.has("stateBackward")) {
                    messageMain!!.set("stateBackward", result.optString("stateBackward"))
                }
                if (result.has("downCntForward")) {
                    messageMain!!.set("downCntForward", result.optString("downCntForward"))
                }
                if (result.has("downCntBackward")) {
                    messageMain!!.set("downCntBackward", result.optString("downCntBackward"))
                }
                if (result.has("downCntForwardMax")) {
                    messageMain!!.set("downCntForwardMax", result.optString("downCntForwardMax"))
                }
                if (result.has("downCntBackwardMax")) {
                    messageMain!!.set("downCntBackwardMax", result.optString("downCntBackwardMax"))
                }
                if (result.has("upReqCntFree")) {
                    messageMain!!.set("upReqCntFree", result.optString("upReqCntFree"))
                }
                if (result.has("upReqCntMax")) {
                    messageMain!!.set("upReqCntMax", result.optString("upReqCntMax"))
                }
                if (result.has("thumbUrlForward")) {
                    messageMain!!.set("thumbUrlForward", result.optString("thumbUrlForward"))
                }
                if (result.has("thumbUrlBackward")) {
                    messageMain!!.set("thumbUrlBackward", result.optString("thumbUrlBackward"))
                }
                if (result.has("thumbStateForward")) {
                    messageMain!!.set("thumbStateForward", result.optString("thumbStateForward"))
                }
                if (result.has("thumbStateBackward")) {
                    messageMain!!.set("thumbStateBackward", result.optString("thumbStateBackward"))
                }
                if (result.has("sosCntLimit")) {
                    messageMain!!.set("sosCntLimit", result.optString("sosCntLimit"))
                }
                if (result.has("bigCollisionCntLimit")) {
                    messageMain!!.set("bigCollisionCntLimit", result.optString("bigCollisionCntLimit"))
                }
                if (result.has("collisionCntLimit")) {
                    messageMain!!.set("collisionCntLimit", result.optString("collisionCntLimit"))
                }
                if (result.has("downloadCnt")) {
                    messageMain!!.set("downloadCnt", result.optString("downloadCnt"))
                }
                if (result.has("chargeCode")) {
                    messageMain!!.set("chargeCode", result.getString("chargeCode"))
                }

                // The entry is added only after every field is set, so a throw partway through
                // never leaves a partly filled entry in bodyInfo.
                bodyInfo.add(messageMain!!)
                messageMain = null
            } else {
                // A non-success response must carry "message"; without it getString throws and
                // parse returns false, with the header already in headerInfo.
                header.set("message", jObject!!.getString("message"))
            }

            return true
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
    }
}
