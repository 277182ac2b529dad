package com.pritabex.dashcamconnected.network.entry

class ShockImageEntry : EntryBase() {
    companion object {
        /**
         * These two are values sent under IMAGE_TYPE, not key names: front only, or front and
         * rear.
         */
        const val IMAGE_TYPE_FRONT = "1"
        const val IMAGE_TYPE_FRONT_REAR = "2"
        const val IMAGE_TYPE = "imageType"
        const val STATE_FORWARD = "stateForward"
        const val STATE_REAR = "stateBackward"
        const val DOWN_CNT_FORWARD = "downCntForward"
        /**
         * Server keys name the rear side "Backward", while the constants say REAR; keep the
         * strings exactly as the server uses them.
         */
        const val DOWN_CNT_REAR = "downCntBackward"
        const val DOWN_CNT_FORWARD_MAX = "downCntForwardMax"
        const val DOWN_CNT_REAR_MAX = "downCntBackwardMax"
        const val THUMB_FORWARD_STATE = "thumbStateForward"
        const val THUMB_FORWARD_URL = "thumbUrlForward"
        const val THUMB_BACKWARD_STATE = "thumbStateBackward"
        const val THUMB_BACKWARD_URL = "thumbUrlBackward"
        const val VIDEO_FORWARD_URL = "dataUrlForward"
        const val VIDEO_REAR_URL = "dataUrlBackward"
        const val VIDEO_FORWARD_FILENAME = "fileNameForward"
        /**
         * Unlike the other rear keys, this one is spelled with "Rear" rather than "Backward".
         */
        const val VIDEO_REAR_FILENAME = "fileNameRear"
        const val LAT = "lat"
        const val LNG = "lng"
        const val CHANNEL_NUM = "channelNum"
        const val ADDRESS = "addr"

        const val COLLISION_LIMIT = "collisionCntLimit"
        const val SOS_MAX_CNT = "sosCntLimit"
        const val BIGSHOCK_MAX_CNT = "bigCollisionCntLimit"

        const val DOWNLOAD_CNT = "downloadCnt"

        const val CHARGE_CODE = "chargeCode"  // 요금제 유형 0 : 유료, 그외 : 무료
        /**
         * Both the remaining and the max count use -1 for a paid plan, so check for -1 before
         * comparing or subtracting counts.
         */
        const val REMAIN_UPLOAD_CNT = "upReqCntFree" // 서비스기간동안 무료업로드 가능 회수 (-1 일때는 유료서비스를 사용하고 있는 타입.)
        const val UPLOAD_MAX_CNT = "upReqCntMax"  // 서비스기간동안 무료업로드 가능 회수 (-1 일때는 유료서비스를 사용하고 있는 타입.)
        const val ICON_TYPE = "iconType"  // 아이콘타입(0:설치전, 1:지도,활성, 2:지도, 약한 충격 중충격, 3:지도, 강한, 즉 대충격) // 아이콘타입을 넘겨주도 클라이언트에서 분기가 필요한 경우만 사용한다.
        const val TIME = "time"
        const val COLLISION_PERIOD = "collisionPeriod"   // 검지 기간 (day)
    }
}
