package com.pritabex.dashcamconnected.network.entry

/**
 * Key names for SOS list fields; this class adds only these constants.
 */
class SOSListEntry : EntryBase() {
    companion object {
        const val CONSENT = "consent"   // 코드는 Y, N, 이건 '1회성 SOS 전송 응답(SOS 이동이력조회 api) 및 푸시응답일 때'
        const val NICKNAME = "nickname" // 닉네임
        const val CTN = "sosctn"        // (End User)전화번호
    }
}
