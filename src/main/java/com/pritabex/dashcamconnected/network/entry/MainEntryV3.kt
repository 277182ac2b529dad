/*
 * Names the keys for device, service, software version, drive statistics, battery, geofencing and
 * weather values; each is a string key into the inherited EntryBase map, so every value is read
 * and written as a string and a missing one reads as empty.
 */
package com.pritabex.dashcamconnected.network.entry

/**
 * 초기에 가져오는 Data 정보
 */

class MainEntryV3: EntryBase(){
    companion object {
        const val ICCID = "iccid"
        const val CTN = "ctn"
        const val MYCOM = "mycom"
        const val DEVICE_MAX = "deviceMax"
        const val FMS_URL = "mWebUrl"
        const val SN = "blackboxSn"
        const val MODEL = "blackboxModel"
        const val NICKNAME = "nickname"
        const val VERSION = "blackboxVersion"
        const val MAC = "blackboxMac"
        const val IMEI = "imei"
        const val LOCAL_ID = "localId"
        /**
         * Shares the key freeLiveSec with LiveEntry.FREE_LIVE_COUNT, so both entries use the same
         * field name.
         */
        const val REMAIN_STREAM_TIME = "freeLiveSec" //남은 무료 스트리밍 시간 (초)

        const val NEW_VERSION = "blackboxNewVersion"
        const val NEW_VERSION_DOWNLOAD_STATUS = "blackboxNewVersionDownloadStatus"
        const val NEW_VERSION_DOWNLOAD_SIZE = "blackboxNewVersionSize"
        const val VERSION_STATUS = "versionStatus"
        const val ON_OFF = "onOff"
        const val LAST_PARKING_DT = "lastParkingDt"
        const val SERVICE_START_DT = "serviceStartDt"
        const val SERVICE_END_DT = "serviceEndDt"
        const val CONNECT_YN = "connectYn"
        const val CHARGE_CODE ="chargeCode"
        const val RELIABLE = "reliable"
        const val SPEEDGUN_VERSION = "speedgunVersion"

        const val MY_DRIVE = "moveHistory"
        const val MYDRIVE_DATE = "date"
        const val MYDRIVE_SPDUP = "accCnt"
        const val MYDRIVE_SPDDWON = "decCnt"
        const val MYDRIVE_FC = "contRiskCnt"
        const val MYDRIVE_LC = "brkAwayCnt"

        const val APP_VERSION = "appVersion"

        const val OBD_BATTERYLOW = "batteryLow"
        const val OBD_BATTERYTYPE = "batteryType"
        const val OBD_BATTERYCUR = "batteryCurr"
        const val OBD_FUEL_GRADE = "fuelGrade"
        const val OBD_AVG_FUEL = "avgFuel1"

        const val SEND_TIME = "sendTime"

        const val CHANNEL_NUM = "channelNum"

        //Geofence
        const val IS_SUPPORT_GEOFENCE = "isSupportGeofence"
        /**
         * These keys differ from LAT and LNG, so default geofence coordinates and the current
         * position occupy separate map slots.
         */
        const val GEOFENCE_DEFAULT_LAT = "defaultLat"    // 기본 지오펜싱 위도
        const val GEOFENCE_DEFAULT_LNG = "defaultLng"    // 기본 지오펜싱 경도
        const val GEOFENCE_ZONE_MAX = "geofenceZoneMax"  // 지오펜싱 구역 등록 수용 수

        const val DRIVE_STATUS = "driveStatus"

        const val SOS = "sos"

        const val DRIVE_X = "driveX"

        const val EXT_STATUS = "extStatus"

        //["Service End Reason"]
        const val OFF_REASON = "offReason"

        //["확인하지 않는 Shock의 개수"]
        const val UN_CHK_SHOCK_CNT = "unChkShockCnt"

        /**
         * These are the same key strings that LiveEntry and CarLocationImageEntry use for
         * position.
         */
        const val LAT = "lat"
        const val LNG = "lng"
        const val ADDR = "addr"

        // weather
        const val WEATHER_CODE = "code"
        const val WEATHER_MESSAGE = "message"
        const val WEATHER_TEMP = "temperature"
        const val WEATHER_ADDR = "addr"
        const val WEATHER_OBSTIME = "obs_timestamp"

    }
}
