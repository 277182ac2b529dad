/*
 * Declares the key strings for configuration values: feature flags, service period and charge
 * code, distance and temperature units, per-topic push and notification switches, and the latest
 * notice index and URL.
 */
package com.pritabex.dashcamconnected.network.entry

class ConfigsEntry : EntryBase() {

    companion object {
        const val SOS_FLAG: String = "sos_flag"
        const val MYDRIVE_FLAG: String = "mydrive_flag"
        const val SOS_CNT: String = "sosCnt"
        const val FREE_STATUS: String = "freeStatus"
        /**
         * REMAIN_SERVICE_DATE uses the key "leftSvcDays", and the two service date keys are
         * abbreviated, unlike those in BlackboxListEntry.
         */
        const val REMAIN_SERVICE_DATE: String = "leftSvcDays"
        const val SERVICE_END_DT: String = "svcEndDt"
        const val SERVICE_START_DT: String = "svcStartDt"
        const val CHARGE_CODE: String = "chargeCode"
        /**
         * Keys from here on mix snake_case and camelCase, so each must be copied exactly.
         */
        const val UNIT_DISTANCE: String = "unit_distance"
        const val UNIT_TEMPERATURE: String = "unit_temperature"
        const val PUSH_YN: String = "push_yn"
        const val DP_YN: String = "dp_yn"
        const val BUMP_DRIVE_PUSH: String = "bump_drive_push"
        const val FIRMWARE_UPDATE_PUSH: String = "firmware_update_push"
        const val GEOFENCE_PUSH: String = "geofence_push"
        const val PAYMENT_EXPIRATION_PUSH: String = "payment_expiration_push"
        const val SHOCK_NOTI: String = "shock_noti"
        const val SOS_REGIST_NOTI: String = "sos_regist_noti"
        const val UPLOAD_COMPLETE_NOTI: String = "upload_complete_noti"
        const val NOTICE_LAST_IDX: String = "noticeLastIdx"
        const val NOTICE_URL: String = "noticeUrl"


    }
}
