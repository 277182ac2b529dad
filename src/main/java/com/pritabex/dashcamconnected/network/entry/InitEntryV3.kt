/*
 * Declares the keys of the init data: finish flag and app version, terms acceptance and content,
 * notice text and link, client key, iccid and car number.
 */
package com.pritabex.dashcamconnected.network.entry

class InitEntryV3 : EntryBase() {

    companion object {
        const val FINISH_YN: String = "finishYn"
        const val APP_VERSION: String = "appVersion"
        const val ICCID: String = "iccid"
        const val NECESSARY_YN: String = "necessaryYn"
        const val TERMS_YN: String = "termsYn"
        const val TERMS_URL: String = "termsUrl"
        const val TERMS_VERSION: String = "termsVersion"
        const val TERMS_ID: String = "termsId"
        const val NOTICE_YN: String = "noticeYn"
        const val NOTICE_URL: String = "noticeUrl"
        const val NOTICE_MESSAGE: String = "noticeMessage"
        const val CLIENT_KEY: String = "clientKey"
        /**
         * The terms update flag key is "termsUpYn" here but "termsUpdateYn" in LoginEntryV3, so
         * the two strings are not interchangeable.
         */
        const val TERMS_UP_YN: String = "termsUpYn"
        const val TERMS_TITLE: String = "termsTitle"
        const val TERMS_CONTENT: String = "termsContent"
        const val TERM_LIST: String = "termList"
        const val CAR_NUMBER: String = "carNumber"

    }
}
