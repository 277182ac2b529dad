/*
 * Holds only string constants, naming the fields each device record in a list carries: location
 * and parking time, model, serial and firmware versions, connection and drive state, service dates
 * and billing, and feature flags. Each value is the exact key spelling, so code reading or writing
 * these fields should go through the constants rather than retyping the strings.
 */
package com.pritabex.dashcamconnected.network.entry

class BlackboxListEntry : EntryBase() {

    companion object {
        const val REMOTE_PLAY: String = "remotePlay"
        const val TYPE: String = "blackboxType"
        const val ADDR: String = "addr"
        const val LAST_PARKING_DT: String = "lastParkingDt"
        const val LAT: String = "lat"
        const val LNG: String = "lng"
        const val MAC: String = "blackboxMac"
        const val MODEL: String = "blackboxModel"
        const val NICKNAME: String = "nickname"
        const val CONNECT_YN: String = "connectYn"
        const val OFF_REASON: String = "offReason"
        const val MYCOM: String = "mycom"
        const val SN: String = "blackboxSn"
        const val VERSION: String = "blackboxVersion"
        const val NEW_VERSION: String = "blackboxNewVersion"
        const val NEW_VERSION_DOWNLOAD_STATUS: String = "blackboxNewVersionDownloadStatus"
        /**
         * The key text is "blackboxNewVersionSize", without the Download part of the constant
         * name.
         */
        const val NEW_VERSION_DOWNLOAD_SIZE: String = "blackboxNewVersionSize"
        const val VERSION_STATUS: String = "versionStatus"
        const val SPEEDGUN_VERSION: String = "speedgunVersion"
        const val EXT_STATUS: String = "extStatus"
        const val CHANNEL_NUM: String = "channelNum"
        const val LOCAL_ID: String = "localId"
        const val SEND_TIME: String = "sendTime"
        const val ON_OFF: String = "onOff"
        const val CHARGE_CODE: String = "chargeCode"
        const val LATER_OFFER: String = "laterOffer"
        const val CLOUD_ALERT: String = "cloudAlert"
        const val DRIVE_STATUS: String = "driveStatus"
        const val IMEI: String = "imei"
        const val ICCID: String = "iccid"
        const val SOS: String = "sos"
        /**
         * The key differs from the constant name: MY_DRIVE maps to "moveHistory".
         */
        const val MY_DRIVE: String = "moveHistory"
        const val RELIABLE: String = "reliable"
        /**
         * Likewise REMAIN_STREAM_TIME maps to "freeLiveSec", so a key's spelling cannot be
         * inferred from its constant.
         */
        const val REMAIN_STREAM_TIME: String = "freeLiveSec"
        const val UN_CHK_SHOCK_CNT: String = "unChkShockCnt"
        const val SERVER_TYPE: String = "serverType"
        const val GEOFENCE_ZONE_MAX: String = "geofenceZoneMax"
        const val IS_SUPPORT_GEOFENCE: String = "isSupportGeofence"
        /**
         * These date keys are spelled serviceStartDt and serviceEndDt here, while ConfigsEntry
         * uses svcStartDt and svcEndDt.
         */
        const val SERVICE_START_DT: String = "serviceStartDt"
        const val SERVICE_END_DT: String = "serviceEndDt"
        const val CTN: String = "ctn"

    }
}
