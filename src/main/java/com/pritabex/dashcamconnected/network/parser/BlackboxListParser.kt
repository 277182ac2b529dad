/*
 * Turns the JSON response of the dashcam list request into entry lists that the caller reads after
 * parse(). parse() first records the response code as a HeaderEntry in headerInfo. Only when that
 * code is "0000" does it copy each object of result.blackboxList into one BlackboxListEntry in
 * bodyInfo, and put each of the two geofence values of result into its own entry in geofenceInfo.
 * For any other code, the server message is stored on that same header entry instead.
 */
package com.pritabex.dashcamconnected.network.parser

import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.util.Utility
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 블랙박스 리스트 조회 파싱
 */
class BlackboxListParser(private val jsonString: String) {
    private var jObject: JSONObject? = null

    @JvmField
    var headerInfo = ArrayList<HeaderEntry>()
    /**
     * One BlackboxListEntry per element of result.blackboxList, in array order; empty when the
     * code is not "0000" or the list key is absent.
     */
    @JvmField
    var bodyInfo = ArrayList<BlackboxListEntry>()

    private var messageMain: BlackboxListEntry? = null  // bodyInfo를 Add하기 위한 임시변수
    /**
     * Gets at most two entries per parse: one holding isSupportGeofence and one holding
     * geofenceZoneMax, each added only if result has that key.
     */
    @JvmField
    var geofenceInfo = ArrayList<BlackboxListEntry>() // 지오펜스 정보

    /**
     * Returns true whenever the JSON is read without a JSONException, even for a non-"0000" code,
     * so callers must also check the code stored in headerInfo; returns false on malformed JSON or
     * on a missing code, result or message.
     */
    fun parse(): Boolean {
        headerInfo.clear()
        bodyInfo.clear()

        return try {
            var blackboxArray: JSONArray
            var blackboxObject: JSONObject
            var messageHeader: HeaderEntry
            // Text that is not a JSON object throws here, which lands in the catch and yields
            // false before anything is added.
            jObject = JSONObject(jsonString)

            val retCode = jObject!!.getString("code")

            // header extract
            messageHeader = HeaderEntry()
            // The header entry is added before the code is checked, so a failure later in parsing
            // still leaves it in headerInfo, although parse() returns false.
            messageHeader.set("code", jObject!!.getString("code"))
            headerInfo.add(messageHeader)
            // Only the success code leads to body parsing; for example, code "0000" with a
            // two-element blackboxList yields one header entry and two body entries.
            if (retCode == "0000") {

                // body extract
                val result = jObject!!.getJSONObject("result")
                if (result.has("blackboxList")) {
                    blackboxArray = result.getJSONArray("blackboxList")
                    if (blackboxArray != null) {
                        for (i in 0 until blackboxArray.length()) {
                            blackboxObject = blackboxArray.getJSONObject(i)
                            messageMain = BlackboxListEntry()
                            // Every field is guarded by has(), so an absent key is left out of the
                            // entry instead of throwing and aborting the whole parse.
                            if (blackboxObject.has("nickname")) {
                                // Only nickname is passed through Utility.decodeUTF8 before
                                // storage; the other values are stored as read.
                                messageMain!!["nickname"] =
                                    Utility.decodeUTF8(blackboxObject.getString("nickname"))
                            }
                            if (blackboxObject.has("iccid")) {
                                messageMain!!["iccid"] = blackboxObject.getString("iccid")
                            }
                            if (blackboxObject.has("blackboxModel")) {
                                messageMain!!["blackboxModel"] = blackboxObject.getString("blackboxModel")
                            }
                            if (blackboxObject.has("blackboxVersion")) {
                                messageMain!!["blackboxVersion"] = blackboxObject.optString("blackboxVersion")
                            }
                            if (blackboxObject.has("blackboxNewVersion")) {
                                messageMain!!["blackboxNewVersion"] = blackboxObject.optString("blackboxNewVersion")
                            }
                            if (blackboxObject.has("blackboxNewVersionSize")) {
                                messageMain!!["blackboxNewVersionSize"] = blackboxObject.optString("blackboxNewVersionSize")
                            }
                            if (blackboxObject.has("versionStatus")) {
                                messageMain!!["versionStatus"] = blackboxObject.optString("versionStatus")
                            }
                            if (blackboxObject.has("extStatus")) {
                                messageMain!!["extStatus"] = blackboxObject.getString("extStatus")
                            }
                            if (blackboxObject.has("connectYn")) {
                                messageMain!!["connectYn"] = blackboxObject.getString("connectYn")
                            }
                            if (blackboxObject.has("serviceStartDt")) {
                                messageMain!!["serviceStartDt"] = blackboxObject.getString("serviceStartDt")
                            }
                            if (blackboxObject.has("serviceEndDt")) {
                                messageMain!!["serviceEndDt"] = blackboxObject.getString("serviceEndDt")
                            }
                            if (blackboxObject.has("chargeCode")) {
                                messageMain!!["chargeCode"] = blackboxObject.getString("chargeCode")
                            }
                            if (blackboxObject.has("moveHistory")) {
                                messageMain!!["moveHistory"] = blackboxObject.getString("moveHistory")
                            }

                            if (blackboxObject.has("sos")) {
                                messageMain!!["sos"] = blackboxObject.optString("sos") // SOS 알림 설정
                            }

                            if (blackboxObject.has("imei")) {
                                messageMain!!["imei"] = blackboxObject.optString("imei") // IMEI
                            }

                            if (blackboxObject.has("mycom")) {
                                messageMain!!["mycom"] = blackboxObject.optString("mycom") // 블랙박스 제조사
                            }

                            if (blackboxObject.has("localId")) {
                                messageMain!!["localId"] = blackboxObject.optString("localId")
                            } //Model 명

                            if (blackboxObject.has("speedgunVersion")) {
                                messageMain!!["speedgunVersion"] = blackboxObject.optString("speedgunVersion")
                            } //SpeedGun 버전

                            if (blackboxObject.has("ctn")) {
                                messageMain!!["ctn"] = blackboxObject.getString("ctn")
                            }

                            if (blackboxObject.has("blackboxNewVersionDownloadStatus")) {
                                messageMain!!["blackboxNewVersionDownloadStatus"] =
                                    blackboxObject.getString("blackboxNewVersionDownloadStatus")
                            }

                            if (blackboxObject.has("blackboxType")) {
                                messageMain!!["blackboxType"] = blackboxObject.getString("blackboxType")
                            }

                            if (blackboxObject.has("blackboxSn")) {
                                messageMain!!["blackboxSn"] = blackboxObject.getString("blackboxSn")
                            }

                            if (blackboxObject.has("blackboxMac")) {
                                messageMain!!["blackboxMac"] = blackboxObject.getString("blackboxMac")
                            }
                            // Each array element yields exactly one entry, even an object with
                            // none of the known keys, so bodyInfo ends with the same size as the
                            // array.
                            bodyInfo.add(messageMain!!) // 요소의 갯수 만큼
                            messageMain = null
                        }
                    }
                }

                // The geofence values come from result itself, not from a dashcam element, so they
                // are read once per response.
                if (result.has("isSupportGeofence")) {
                    val messageGeofence = BlackboxListEntry()
                    messageGeofence["isSupportGeofence"] = result.getString("isSupportGeofence")
                    geofenceInfo.add(messageGeofence)

                }

                // This value is stored as a separate entry, so index 0 of geofenceInfo holds
                // geofenceZoneMax when isSupportGeofence is absent.
                if (result.has("geofenceZoneMax")) {
                    val messageGeofence = BlackboxListEntry()
                    messageGeofence["geofenceZoneMax"] = result.getString("geofenceZoneMax")
                    geofenceInfo.add(messageGeofence)

                }

            } else {
                // reason extract
                messageHeader["message"] = jObject!!.getString("message")
            }
            true
        } catch (e: JSONException) {
            // A JSONException anywhere above ends the parse, and each list keeps whatever was
            // added before the failure point.
            e.printStackTrace()
            false
        }
    }
}
