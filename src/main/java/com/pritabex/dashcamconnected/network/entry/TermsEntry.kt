package com.pritabex.dashcamconnected.network.entry

/**
 * Key names for a terms item; TermsLookUpEntry reuses most of these strings.
 */
class TermsEntry : EntryBase() {

    companion object {
        const val ID = "termsId" // 약관 아이디
        const val VERSION = "termsVersion" // 약관 버전
        const val TITLE = "termsTitle" // 제목
        const val URL = "termsUrl" // 약관
        const val DIVISION = "division"  // 구분
        const val CAR_INFO = "infoFlag" // 차량 관련 정보 동의 여부
        const val CONTENT = "termsContent" // 내용
        const val NECESSARY_YN = "necessaryYn"
    }
}
