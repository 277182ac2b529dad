/*
 * Turns one JSON response string into key/value entry objects that callers read from four public
 * lists after calling parse. The header list receives the response "code" (and "message" on a
 * non-"0000" code). On "0000" with a "result" object, the "result" scalars plus its "blackbox",
 * "battery" and "weather" sub-objects merge into one summary entry, "weeklyHabitList" items become
 * one entry each, and so do "blackboxList" items. Every list is filled only by parse, and the
 * lists are meant to be read after it returns.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.util.Utility
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the input string and the parsed lists as instance state, so a new string needs a new
 * instance, while calling parse again rebuilds the lists from the same string.
 */
class MainParserV3(private var jsonString: String) {

    /**
     * Gets exactly one entry whenever the top-level "code" can be read, even if parsing fails
     * later.
     */
    @JvmField
    var headerInfo = ArrayList<HeaderEntry>()
    /**
     * Holds at most one entry: the merged summary built from "result", or nothing when "result" is
     * absent.
     */
    @JvmField
    var bodyInfo = ArrayList<MainEntryV3>()
    /**
     * Filled from "blackboxList", one entry per array element, in array order.
     */
    @JvmField
    var bodyDongleListInfo = ArrayList<MainEntryV3>()
    /**
     * Filled from "weeklyHabitList", one entry per array element, in array order.
     */
    @JvmField
    var bodyMyDriveListInfo = ArrayList<MainEntryV3>()

    /**
     * Scratch slot for the entry being built; parse sets it to null after each add and reassigns
     * it, so two overlapping parse calls on one instance would overwrite each other's entry.
     */
    private var messageMain: MainEntryV3? = null
    /**
     * Kept as a field but only read inside parse, where it is reassigned on every call.
     */
    private var jObject: JSONObject? = null

    /**
     * Returns false only when a JSONException is raised (bad JSON, missing "code", a wrong type
     * under a present key); it returns true for both success and server-error codes, so callers
     * must check the header "code" themselves.
     */
    fun parse(): Boolean {
        // Clearing first stops a repeated call from appending duplicates, but nothing is cleared
        // on failure, so lists filled before an exception stay partially populated when false is
        // returned.
        headerInfo.clear()
        bodyInfo.clear()
        bodyDongleListInfo.clear()
        bodyMyDriveListInfo.clear()

        try {
            jObject = JSONObject(jsonString)
            // getString throws when "code" is missing, which ends parsing with false before any
            // list is touched.
            val code = jObject!!.getString("code")

            val headerEntry = HeaderEntry()
            headerEntry["code"] = jObject!!.getString("code")
            // The entry is added before its "message" is set; because the list holds this same
            // object, a message set afterwards still shows up through headerInfo.
            headerInfo.add(headerEntry)

            // Example: {"code":"9001","message":"x"} leaves one header entry with code "9001" and
            // message "x", three empty body lists, and a true return.
            if (code != "0000") {
                // If a non-success response has no "message", getString throws, so false is
                // returned even though headerInfo already holds the code.
                headerEntry["message"] = jObject!!.getString("message")
                // Error responses stop here; any "result" they carry is ignored.
                return true
            } else {
                // body에 Object

                messageMain = MainEntryV3()

                // A "0000" response without "result" still returns true, with only the header
                // entry and all body lists empty.
                if (jObject!!.has("result")) {
                    val tempObject = jObject!!.getJSONObject("result")
                    if (tempObject.has("liveMax")) {
                        // Keys are checked with has() first, so a field missing from the response
                        // is simply never set on the entry rather than stored with a default.
                        val value = tempObject.optString("liveMax")
                        messageMain!!["liveMax"] = value
                    }
                    if (tempObject.has("deviceMax")) {
                        val value = tempObject.optString("deviceMax")
                        messageMain!!["deviceMax"] = value
                    }
                    if (tempObject.has("appVersion")) {
                        val value = tempObject.optString("appVersion")
                        messageMain!!["appVersion"] = value
                    }
                    if (tempObject.has("mWebUrl")) {
                        val value = tempObject.optString("mWebUrl")
                        messageMain!!["mWebUrl"] = value
                    }
                    if (tempObject.has("isSupportGeofence")) {
                        val value = tempObject.optString("isSupportGeofence")
                        messageMain?.set("isSupportGeofence", value)
                    }
                    if (tempObject.has("geofenceZoneMax")) {
                        val value = tempObject.optString("geofenceZoneMax")
                        messageMain?.set("geofenceZoneMax", value)
                    }
                    if (tempObject.has("defaultLat")) {
                        val value = tempObject.optString("defaultLat")
                        messageMain?.set("defaultLat", value)
                    }
                    if (tempObject.has("defaultLng")) {
                        val value = tempObject.optString("defaultLng")
                        messageMain?.set("defaultLng", value)
                    }

                    if (tempObject.has("blackbox")) {
                        // getJSONObject throws if "blackbox" is present but not an object, which
                        // aborts the rest of the parse, including both arrays.
                        val jTempObject = tempObject.getJSONObject("blackbox")

                        if (jTempObject.has("nickname")) {
                            // The nickname is passed through Utility.decodeUTF8 before storing;
                            // the same is done for nicknames in "blackboxList".
                            messageMain!!["nickname"] = Utility.decodeUTF8(jTempObject.getString("nickname"))
                        }
                        if (jTempObject.has("iccid")) {
                            // Fields read with getString can throw on values it will not convert,
                            // failing the whole parse, while the optString reads in this block do
                            // not throw.
                            messageMain!!["iccid"] = jTempObject.getString("iccid")
                        }
                        if (jTempObject.has("addr")) {
                            messageMain!!["addr"] = jTempObject.getString("addr")
                        }
                        if (jTempObject.has("lastParkingDt")) {
                            messageMain!!["lastParkingDt"] = jTempObject.getString("lastParkingDt")
                        }
                        if (jTempObject.has("driveStatus")) {
                            messageMain!!["driveStatus"] = jTempObject.getString("driveStatus")
                        }
                        if (jTempObject.has("connectYn")) {
                            messageMain!!["connectYn"] = jTempObject.getString("connectYn")
                        }
                        if (jTempObject.has("unChkShockCnt")) {
                            messageMain!!["unChkShockCnt"] = jTempObject.getString("unChkShockCnt")
                        }
                        if (jTempObject.has("extStatus")) {
                            messageMain!!["extStatus"] = jTempObject.optString("extStatus")
                        }

                        if (jTempObject.has("moveHistory")) {
                            messageMain!!["moveHistory"] = jTempObject.optString("moveHistory")
                        }

                        // 펌웨어 버전
                        if (jTempObject.has("blackboxModel")) {
                            messageMain!!["blackboxModel"] = jTempObject.optString("blackboxModel")
                        }
                        if (jTempObject.has("blackboxVersion")) {
                            messageMain!!["blackboxVersion"] = jTempObject.optString("blackboxVersion")
                        }
                        if (jTempObject.has("blackboxNewVersion")) {
                            messageMain!!["blackboxNewVersion"] = jTempObject.optString("blackboxNewVersion")
                        }
                        if (jTempObject.has("versionStatus")) {
                            messageMain!!["versionStatus"] = jTempObject.optString("versionStatus")
                        }
                        if (jTempObject.has("chargeCode")) {
                            messageMain!!["chargeCode"] = jTempObject.optString("chargeCode")
                        }
                        if (jTempObject.has("freeLiveSec")) {
                            messageMain!!["freeLiveSec"] = jTempObject.optString("freeLiveSec")
                        }
                        if (jTempObject.has("serviceStartDt")) {
                            messageMain!!["serviceStartDt"] = jTempObject.optString("serviceStartDt")
                        }
                        if (jTempObject.has("serviceEndDt")) {
                            messageMain!!["serviceEndDt"] = jTempObject.optString("serviceEndDt")
                        }
                        if (jTempObject.has("channelNum")) {
                            messageMain!!["channelNum"] = jTempObject.optString("channelNum")
                        }
                        if (jTempObject.has("sos")) {
                            messageMain!!["sos"] = jTempObject.optString("sos")
                        }
                        if (jTempObject.has("onOff")) {
                            messageMain!!["onOff"] = jTempObject.optString("onOff")
                        }

                        if (jTempObject.has("blackboxNewVersionDownloadStatus")) {
                            messageMain!!["blackboxNewVersionDownloadStatus"] = jTempObject.optString("blackboxNewVersionDownloadStatus")
                        }
                        if (jTempObject.has("offReason")) {
                            messageMain!!["offReason"] = jTempObject.optString("offReason")
                        }
                        if (jTempObject.has("sendTime")) {
                            messageMain!!["sendTime"] = jTempObject.optString("sendTime")
                        }
                    }

                    // battery
                    if (tempObject.has("battery")) {
                        // Battery fields go into the same summary entry as the blackbox fields, so
                        // each key is looked up on that one entry without a prefix.
                        val jTempObject = tempObject.getJSONObject("battery")

                        if (jTempObject.has("batteryCurr")) {
                            messageMain!!["batteryCurr"] = jTempObject.getString("batteryCurr")
                        }
                        if (jTempObject.has("batteryLow")) {
                            messageMain!!["batteryLow"] = jTempObject.getString("batteryLow")
                        }
                        if (jTempObject.has("batteryType")) {
                            messageMain!!["batteryType"] = jTempObject.optString("batteryType")
                        }
                    }

                    // weather
                    if (tempObject.has("weather")) {
                        // Weather is merged last, so its keys overwrite same-named blackbox keys
                        // already in the summary entry.
                        val jTempObject = tempObject.getJSONObject("weather")

                        if (jTempObject.has("addr")) {
                            // Example: result {"blackbox":{"addr":"A"},"weather":{"addr":"B"}}
                            // leaves "addr" as "B" in bodyInfo.
                            messageMain!!["addr"] = jTempObject.getString("addr")
                        }
                        if (jTempObject.has("temperature")) {
                            messageMain!!["temperature"] = jTempObject.getString("temperature")
                        }
                        if (jTempObject.has("code")) {
                            // These "code" and "message" keys live in the body summary entry and
                            // are separate from the response status kept in headerInfo.
                            messageMain!!["code"] = jTempObject.getString("code")
                        }
                        if (jTempObject.has("message")) {
                            messageMain!!["message"] = jTempObject.getString("message")
                        }
                    }

                    // The summary is added only after all three sub-objects succeed; an exception
                    // in any of them leaves bodyInfo empty.
                    bodyInfo.add(messageMain!!)
                    // Cleared so the array loops below start with a fresh entry instead of the
                    // summary object already stored in bodyInfo.
                    messageMain = null

                    // 운행습관 리스트
                    if (tempObject.has("weeklyHabitList")) {
                        val jArray = tempObject.getJSONArray("weeklyHabitList")
                        // iSize ends up equal to the array length in every case, including 0,
                        // where the loop runs no times.
                        var iSize = 0
                        if (jArray.length() > 0) {
                            iSize = jArray.length()
                        }
                        for (ii in 0 until iSize) {
                            messageMain = MainEntryV3()

                            // Each element must be a JSON object; a non-object element throws, and
                            // entries added for earlier elements remain in the list.
                            val tempInfoObj = jArray.getJSONObject(ii)
                            if (tempInfoObj.has("date")) {
                                messageMain!!["date"] = tempInfoObj.getString("date")
                            }
                            if (tempInfoObj.has("brkAwayCnt")) {
                                messageMain!!["brkAwayCnt"] = tempInfoObj.getString("brkAwayCnt")
                            }
                            if (tempInfoObj.has("contRiskCnt")) {
                                messageMain!!["contRiskCnt"] = tempInfoObj.getString("contRiskCnt")
                            }
                            if (tempInfoObj.has("accCnt")) {
                                messageMain!!["accCnt"] = tempInfoObj.getString("accCnt")
                            }
                            if (tempInfoObj.has("decCnt")) {
                                messageMain!!["decCnt"] = tempInfoObj.getString("decCnt")
                            }

                            // Each item gets its own new entry, so list elements never share state
                            // with each other or with the summary.
                            bodyMyDriveListInfo.add(messageMain!!)
                            messageMain = null
                        }
                    }

                    // blackbox리스트
                    if (tempObject.has("blackboxList")) {
                        var iSize: Int
                        val jArray = tempObject.getJSONArray("blackboxList")
                        iSize = 0
                        if (jArray.length() > 0) {
                            iSize = jArray.length()
                        }
                        for (ii in 0 until iSize) {
                            messageMain = MainEntryV3()

                            val tempInfoObj = jArray.getJSONObject(ii)
                            if (tempInfoObj.has("iccid")) {
                                messageMain!!["iccid"] = tempInfoObj.getString("iccid")
                            }
                            if (tempInfoObj.has("nickname")) {
                                messageMain!!["nickname"] = Utility.decodeUTF8(tempInfoObj.getString("nickname"))
                            }

                            // 펌웨어 버전
                            if (tempInfoObj.has("blackboxModel")) {
                                messageMain!!["blackboxModel"] = tempInfoObj.optString("blackboxModel")
                            }
                            if (tempInfoObj.has("blackboxVersion")) {
                                messageMain!!["blackboxVersion"] = tempInfoObj.optString("blackboxVersion")
                            }
                            if (tempInfoObj.has("blackboxNewVersion")) {
                                messageMain!!["blackboxNewVersion"] = tempInfoObj.optString("blackboxNewVersion")
                            }
                            if (tempInfoObj.has("versionStatus")) {
                                messageMain!!["versionStatus"] = tempInfoObj.optString("versionStatus")
                            }
                            if (tempInfoObj.has("chargeCode")) {
                                messageMain!!["chargeCode"] = tempInfoObj.optString("chargeCode")
                            }
                            if (tempInfoObj.has("serviceStartDt")) {
                                // Unlike the other dates and version fields, these are read with
                                // getString, so a value it cannot return as a string aborts the
                                // parse here.
                                messageMain!!["serviceStartDt"] = tempInfoObj.getString("serviceStartDt")
                            }
                            if (tempInfoObj.has("serviceEndDt")) {
                                messageMain!!["serviceEndDt"] = tempInfoObj.getString("serviceEndDt")
                            }
                            if (tempInfoObj.has("connectYn")) {
                                messageMain!!["connectYn"] = tempInfoObj.getString("connectYn")
                            }

                            // Example: a three-element "blackboxList" whose second element is not
                            // an object yields one dongle entry and a false return.
                            bodyDongleListInfo.add(messageMain!!)
                            messageMain = null
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here; any other exception leaves parse uncaught.
            e.printStackTrace()
            return false
        }

        // Reached after a fully read "0000" response, whether or not "result" or its arrays were
        // present.
        return true
    }
}
