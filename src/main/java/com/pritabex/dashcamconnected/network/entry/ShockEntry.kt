/*
 * Gathers the string keys of a ShockEntry as compile-time constants on its companion object; the
 * class adds no members of its own, so all behaviour comes from EntryBase.
 */
package com.pritabex.dashcamconnected.network.entry

class ShockEntry : EntryBase() {
    companion object {
        const val TIME = "time"
        const val ICON_TYPE = "iconType"
        const val LOG_ID = "logId"
        const val STATE_FORWARD = "stateForward"
        /**
         * Most rear-named constants map to strings spelled with Backward, such as this one,
         * DOWN_CNT_REAR_MAX, DOWN_CNT_REAR and VIDEO_REAR_URL; only VIDEO_REAR_FILENAME uses Rear,
         * so refer to the constant rather than retyping the string.
         */
        const val STATE_REAR = "stateBackward"
        const val UPLOAD_MAX_CNT = "upReqCntMax"
        const val DOWN_CNT_FORWARD_MAX = "downCntForwardMax"
        const val DOWN_CNT_REAR_MAX = "downCntBackwardMax"
        const val COLLISION_LIMIT = "collisionCntLimit"
        const val BIGSHOCK_MAX_CNT = "bigCollisionCntLimit"
        const val SOS_MAX_CNT = "sosCntLimit"
        /**
         * Shares the upReqCnt prefix with UPLOAD_MAX_CNT, one key ending in Free and the other in
         * Max.
         */
        const val REMAIN_UPLOAD_CNT = "upReqCntFree"
        const val DOWNLOAD_CNT = "downloadCnt"
        const val CHANNEL_NUM = "channelNum"
        const val VIDEO_FORWARD_FILENAME = "fileNameForward"
        const val VIDEO_REAR_FILENAME = "fileNameRear"
        const val THUMB_FORWARD_STATE = "thumbStateForward"
        const val THUMB_BACKWARD_STATE = "thumbStateBackward"
        const val THUMB_FORWARD_URL = "thumbUrlForward"
        const val THUMB_BACKWARD_URL = "thumbUrlBackward"
        const val VIDEO_FORWARD_URL = "dataUrlForward"
        const val VIDEO_REAR_URL = "dataUrlBackward"
        const val COLLISION_PERIOD = "collisionPeriod"
        const val DOWN_CNT_FORWARD = "downCntForward"
        const val DOWN_CNT_REAR = "downCntBackward"
        const val ADDR = "addr"
        const val LAT = "lat"
        const val LNG = "lng"
        const val CHARGE_CODE = "chargeCode"
    }
}
