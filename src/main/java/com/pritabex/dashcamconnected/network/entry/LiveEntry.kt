/*
 * Describes a live stream entry with two separate stores: Gson fills the annotated properties from
 * fields named by the companion constants, while the same constants can key the inherited
 * EntryBase map, and nothing here links the two.
 */
package com.pritabex.dashcamconnected.network.entry

import com.google.gson.annotations.SerializedName

class LiveEntry: EntryBase(){

    companion object {
        const val LOG_ID = "logId"
        const val ADDR = "addr"
        const val LAT = "lat"
        const val LNG = "lng"
        const val TIME = "time"

        const val DATA_URL_FORWARD = "dataUrlForward"
        const val DATA_URL_BACKWARD = "dataUrlBackward"
        const val RELIABLE = "reliable"
        /**
         * ICON_TYPE has no matching property, so its value is reachable only through the map.
         */
        const val ICON_TYPE = "iconType"

        //남은 무료 스트리밍 시간 (초)
        const val FREE_LIVE_COUNT = "freeLiveSec"
        const val MAX_LIVE_SEC = "maxLiveSec"

    }

    @SerializedName(LOG_ID) var logId: String = ""
    @SerializedName(ADDR) var addr: String = ""
    @SerializedName(LAT) var lat: String = ""
    @SerializedName(LNG) var lng: String = ""
    @SerializedName(TIME) var time: String = ""
    @SerializedName(DATA_URL_FORWARD) var dataUrlForward: String = ""
    @SerializedName(DATA_URL_BACKWARD) var dataUrlBackward: String = ""
    @SerializedName(RELIABLE) var reliable: String = ""
    /**
     * The JSON name is freeLiveSec, although its constant is named FREE_LIVE_COUNT.
     */
    @SerializedName(FREE_LIVE_COUNT) var freeLiveSec: String = ""
    @SerializedName(MAX_LIVE_SEC) var maxLiveSec: String = ""

}
