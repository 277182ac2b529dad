package com.pritabex.dashcamconnected.network.entry

/**
 * Same keys as TermsEntry, plus termsYn, carNumber and termsUpdateYn; CARINFO here and CAR_INFO
 * there both map to "infoFlag".
 */
class TermsLookUpEntry : EntryBase() {

    companion object {
        const val ID = "termsId" // 약관 아이디
        const val VERSION = "termsVersion" // 약관 버전
        const val YN = "termsYn" // 동의 여부
        const val TITLE = "termsTitle" // 제목
        const val URL = "termsUrl" // 약관
        const val DIVISION = "division"  // 구분
        const val CARINFO = "infoFlag" // 차량 관련 정보 동의 여부
        const val CAR_NUMBER = "carNumber"
        const val CONTENT = "termsContent" // 내용
        const val NECESSARY_YN = "necessaryYn"
        const val UPDATE_YN = "termsUpdateYn"
    }
}
