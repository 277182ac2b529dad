/*
 * Parses the JSON response for the app's configuration into a header list and a body list. parse
 * clears both lists, then records the response code as one header entry. On code "0000" with a
 * "result" object, it builds one ConfigsEntry from whichever known keys the result holds and adds
 * it to the body list. For any other code it puts the top-level message on the header entry. parse
 * returns false only when org.json throws, which can happen after the header entry is already in
 * the list.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.ConfigsEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import org.json.JSONException
import org.json.JSONObject

class ConfigsParser(private val jsonString: String) {

    private var jObject: JSONObject? = null
    /**
     * After a successful parse this holds exactly one entry, the header for this response.
     */
    var headerInfo = ArrayList<HeaderEntry>()
    /**
     * Holds zero or one entry: empty when the code is not "0000" or the result object is absent,
     * otherwise the single parsed configuration.
     */
    var bodyInfo = ArrayList<ConfigsEntry>()

    /**
     * Used only while building the body entry and set back to null right after it is added, so it
     * holds nothing between calls.
     */
    private var messageMain: ConfigsEntry? = null

    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()
        try {
            jObject = JSONObject(jsonString)
            // getString throws when "code" is missing, so such a response returns false before any
            // header entry exists.
            val code = jObject!!.getString("code")

            val messageLobby: HeaderEntry = HeaderEntry().apply { set("code", jObject!!.getString("code")) }
            headerInfo.add(messageLobby)

            if (code == "0000") {
                // Here "result" is optional: {"code":"0000"} alone returns true with one header
                // entry and an empty bodyInfo. A "result" that is present but not a JSON object
                // makes getJSONObject throw.
                if (jObject!!.has("result")) {
                    val result = jObject!!.getJSONObject("result")
                    messageMain = ConfigsEntry().apply {
                        // Each key is copied only if present, so a result of
                        // {"sosCnt":"2","push_yn":"Y"} produces an entry with just those two keys
                        // set. Keys in the result that are not listed here are not copied.
                        if (result.has("sos_flag")) {
                            set("sos_flag", result.getString("sos_flag"))
                        }
                        if (result.has("mydrive_flag")) {
                            set("mydrive_flag", result.getString("mydrive_flag"))
                        }
                        if (result.has("push_yn")) {
                            set("push_yn", result.getString("push_yn"))
                        }
                        if (result.has("dp_yn")) {
                            set("dp_yn", result.getString("dp_yn"))
                        }
                        if (result.has("shock_noti")) {
                            set("shock_noti", result.getString("shock_noti"))
                        }
                        if (result.has("bump_drive_push")) {
                            set("bump_drive_push", result.getString("bump_drive_push"))
                        }
                        if (result.has("upload_complete_noti")) {
                            set("upload_complete_noti", result.getString("upload_complete_noti"))
                        }
                        if (result.has("sos_regist_noti")) {
                            set("sos_regist_noti", result.getString("sos_regist_noti"))
                        }
                        if (result.has("firmware_update_push")) {
                            set("firmware_update_push", result.getString("firmware_update_push"))
                        }
                        if (result.has("payment_expiration_push")) {
                            set("payment_expiration_push", result.getString("payment_expiration_push"))
                        }
                        if (result.has("geofence_push")) {
                            set("geofence_push", result.getString("geofence_push"))
                        }
                        if (result.has("sosCnt")) {
                            set("sosCnt", result.getString("sosCnt"))
                        }
                        if (result.has("unit_distance")) {
                            set("unit_distance", result.getString("unit_distance"))
                        }
                        if (result.has("unit_temperature")) {
                            set("unit_temperature", result.getString("unit_temperature"))
                        }
                        if (result.has("noticeUrl")) {
                            set("noticeUrl", result.getString("noticeUrl"))
                        }
                        if (result.has("noticeLastIdx")) {
                            set("noticeLastIdx", result.getString("noticeLastIdx"))
                        }
                        if (result.has("svcStartDt")) {
                            set("svcStartDt", result.getString("svcStartDt"))
                        }
                        if (result.has("svcEndDt")) {
                            set("svcEndDt", result.getString("svcEndDt"))
                        }
                        if (result.has("leftSvcDays")) {
                            set("leftSvcDays", result.getString("leftSvcDays"))
                        }
                        if (result.has("chargeCode")) {
                            set("chargeCode", result.getString("chargeCode"))
                        }
                        if (result.has("freeStatus")) {
                            set("freeStatus", result.getString("freeStatus"))
                        }
                    }

                    bodyInfo.add(messageMain!!)
                    messageMain = null
                }
            } else {
                // A non-"0000" code requires a "message" key. Without one, the JSONException path
                // returns false, but headerInfo still holds the entry with only the code.
                messageLobby.set("message", jObject!!.getString("message"))
            }
        } catch (e: JSONException) {
            // Only JSONException is caught. The error is printed and the caller sees false, with
            // whatever was added before the throw still in the lists.
            e.printStackTrace()
            return false
        }

        return true
    }
}
