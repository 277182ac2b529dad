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
    @JvmField
    var bodyInfo = ArrayList<BlackboxListEntry>()

    private var messageMain: BlackboxListEntry? = null  // bodyInfo를 Add하기 위한 임시변수
    @JvmField
    var geofenceInfo = ArrayList<BlackboxListEntry>() // 지오펜스 정보

    /**
     * Returns false only on JSONException. A non-0000 code still returns true, and the server
     * reason is stored as "message" on the header entry.
     */
    fun parse(): Boolean {
        // Header and body are cleared on each call, but geofenceInfo is not, so parsing twice
        // appends to it.
        headerInfo.clear()
        bodyInfo.clear()

        return try {
            var sub1: JSONArray
            var sub2: JSONObject
            var messageHeader: HeaderEntry
            jObject = JSONObject(jsonString)

            // If "code" is absent, this throws, so parse returns false before any header entry is
            // added.
            val retCode = jObject!!.getString("code")

            // header extract
            messageHeader = HeaderEntry()
            messageHeader.set("code", jObject!!.getString("code"))
            headerInfo.add(messageHeader)
            // The body is read only for success code 0000; if "result" is then missing, the parse
            // fails and returns false.
            if (retCode == "0000") {

                // body extract
                val result = jObject!!.getJSONObject("result")
                // A missing blackboxList leaves bodyInfo empty, the same as an empty array.
                if (result.has("blackboxList")) {
                    sub1 = result.getJSONArray("blackboxList")
                    if (sub1 != null) {
                        for (i in 0 until sub1.length()) {
                            sub2 = sub1.getJSONObject(i)
                            messageMain = BlackboxListEntry()
                            if (sub2.has("nickname")) {
                                // Only the nickname goes through Utility.decodeUTF8; every other
                                // field is stored as received.
                                messageMain!!["nickname"] =
                                    Utility.decodeUTF8(sub2.getString("nickname"))
                            }
                            if (sub2.has("iccid")) {
                                messageMain!!["iccid"] = sub2.getString("iccid")
                            }
                            if (sub2.has("blackboxModel")) {
                                messageMain!!["blackboxModel"] = sub2.getString("blackboxModel")
                            }
                            if (sub2.has("blackboxVersion")) {
                                messageMain!!["blackboxVersion"] = sub2.optString("blackboxVersion")
                            }
                            if (sub2.has("blackboxNewVersion")) {
                                messageMain!!["blackboxNewVersion"] = sub2.optString("blackboxNewVersion")
                            }
                            if (sub2.has("blackboxNewVersionSize")) {
                                messageMain!!["blackboxNewVersionSize"] = sub2.optString("blackboxNewVersionSize")
                            }
                            if (sub2.has("versionStatus")) {
                                messageMain!!["versionStatus"] = sub2.optString("versionStatus")
                            }
                            if (sub2.has("extStatus")) {
                                messageMain!!["extStatus"] = sub2.getString("extStatus")
                            }
                            if (sub2.has("connectYn")) {
                                messageMain!!["connectYn"] = sub2.getString("connectYn")
                            }
                            if (sub2.has("serviceStartDt")) {
                                messageMain!!["serviceStartDt"] = sub2.getString("serviceStartDt")
                            }
                            if (sub2.has("serviceEndDt")) {
                                messageMain!!["serviceEndDt"] = sub2.getString("serviceEndDt")
                            }
                            if (sub2.has("chargeCode")) {
                                messageMain!!["chargeCode"] = sub2.getString("chargeCode")
                            }
                            if (sub2.has("moveHistory")) {
                                messageMain!!["moveHistory"] = sub2.getString("moveHistory")
                            }

                            if (sub2.has("sos")) {
                                messageMain!!["sos"] = sub2.optString("sos") // SOS 알림 설정
                            }

                            if (sub2.has("imei")) {
                                messageMain!!["imei"] = sub2.optString("imei") // IMEI
                            }

                            if (sub2.has("mycom")) {
                                messageMain!!["mycom"] = sub2.optString("mycom") // 블랙박스 제조사
                            }

                            if (sub2.has("localId")) {
                                messageMain!!["localId"] = sub2.optString("localId")
                            } //Model 명

                            if (sub2.has("speedgunVersion")) {
                                messageMain!!["speedgunVersion"] = sub2.optString("speedgunVersion")
                            } //SpeedGun 버전

                            if (sub2.has("ctn")) {
                                messageMain!!["ctn"] = sub2.getString("ctn")
                            }

                            if (sub2.has("blackboxNewVersionDownloadStatus")) {
                                messageMain!!["blackboxNewVersionDownloadStatus"] =
                                    sub2.getString("blackboxNewVersionDownloadStatus")
                            }

                            if (sub2.has("blackboxType")) {
                                messageMain!!["blackboxType"] = sub2.getString("blackboxType")
                            }

                            if (sub2.has("blackboxSn")) {
                                messageMain!!["blackboxSn"] = sub2.getString("blackboxSn")
                            }

                            if (sub2.has("blackboxMac")) {
                                messageMain!!["blackboxMac"] = sub2.getString("blackboxMac")
                            }
                            // One entry per array element, in server order. Absent keys are left
                            // unset rather than given defaults.
                            bodyInfo.add(messageMain!!) // 요소의 갯수 만큼
                            // Cleared after each add, so the field holds no entry once the loop
                            // ends.
                            messageMain = null
                        }
                    }
                }

                // Each geofence value gets its own entry, so geofenceInfo holds zero, one or two
                // entries: the support flag first, then the zone max.
                if (result.has("isSupportGeofence")) {
                    val messageGeofence = BlackboxListEntry()
                    messageGeofence["isSupportGeofence"] = result.getString("isSupportGeofence")
                    geofenceInfo.add(messageGeofence)

                }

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
            // One malformed element or missing required key aborts the whole parse, and entries
            // already added stay in the lists.
            e.printStackTrace()
            false
        }
    }
}
