/*
 * Holds twelve string settings as a kotlinx-serializable request model, each defaulting to empty
 * so callers can set only some.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

/**
 * Property names become the encoded keys as written; kotlinx.serialization leaves out fields still
 * equal to their empty defaults unless the encoder enables encodeDefaults.
 */
@Serializable
data class AppConfigModifyRequest (
    val push_yn : String = "",
    val dp_yn : String = "",
    val shock_noti : String = "",
    val sos_flag : String = "",
    val mydrive_flag : String = "",
    val bump_drive_push : String = "",
    val upload_complete_noti : String = "",
    val sos_regist_noti : String = "",
    val firmware_update_push : String = "",
    val geofence_push : String = "",
    val unit_temperature : String = "",
    val unit_distance : String = ""
)
