package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil

// True when the ISO basic date stored under prefKey lies after today.
private fun isPopupSuppressed(context: Context, prefKey: String): Boolean {
    val today = LocalDate.today()
    val skipDate = SharedPreferenceUtil.getSharedPreference(context, prefKey).orEmpty()
    // A missing or blank value means no skip was recorded, so the popup shows. Returning early
    // also keeps the empty string away from parse, which would throw.
    if (skipDate.isBlank()) return false

    // The stored value must be ISO basic form (eight digits, no separators). Anything else makes
    // parse throw, and nothing here catches it.
    val skipped = LocalDate.parse(skipDate, LocalDate.Formats.ISO_BASIC)
    val gap = today.daysUntil(skipped)
    DebugMsg.d("popup", "skip: $skipped, today: $today, days: $gap")
    // Strictly after today. A skip date of tomorrow gives 1 and hides the popup. A skip date of
    // today gives 0, so the popup returns on that day itself.
    return gap > 0
}

// Builds the app config request from the stored settings, falling back to their defaults.
private fun buildDefaultAppConfig(context: Context): AppConfigModifyRequest = AppConfigModifyRequest(
    pushYn              = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_PUSH_YN,               "Y"),
    dpYn                = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_DP_YN,                 "Y"),
    shockNoti           = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_SHOCK_NOTI,            "Y"),
    sosFlag             = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_SOS_FLAG,              "N"),
    useMyDrive          = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_USE_MY_DRIVE,          "Y"),
    bumpDrivePush       = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_BUMP_DRIVE_PUSH,      "Y"),
    uploadCompleteNoti  = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_UPLOAD_COMPLETE_NOTI, "Y"),
    sosRegistNoti       = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_SOS_REGIST_NOTI,     "Y"),
    firmwareUpdatePush  = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_FIRMWARE_UPDATE_PUSH, "Y"),
    geofencePush        = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_GEOFENCE_PUSH,       "Y"),
    typeTemp            = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_TYPE_TEMP,           "C"),
    typeDistanceSpeed   = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED,  "K"),
)
