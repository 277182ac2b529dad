package com.pritabex.dashcamconnected.network.entry

/**
 * Key names for SOS sender number requests; this class adds only these constants.
 */
class SenderNumberEntry : EntryBase() {
    companion object {
        const val SOS_SENDER_NUMBER = "sosSenderNumber" // (End User)전화번호
        const val CRUD = "crud"                         // 코드는 C/U/R/D, 이건 '블랙박스 SOS Sender번호 추가/수정/조회/삭제일 때'
    }
}
