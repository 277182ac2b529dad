/*
 * Declares the keys of login data: terms state and content, the auth token and client key, car
 * number, iccid and division.
 */
package com.pritabex.dashcamconnected.network.entry

class LoginEntryV3 : EntryBase() {

    companion object {
        const val NECESSARY_YN: String = "necessaryYn"
        const val TERMS_YN: String = "termsYn"
        const val TERMS_URL: String = "termsUrl"
        const val TERMS_VERSION: String = "termsVersion"
        const val TERMS_ID: String = "termsId"
        const val AUTH_TOKEN: String = "authToken"
        const val CLIENT_KEY: String = "clientKey"
        /**
         * Spelled "termsUpdateYn", unlike the "termsUpYn" key that InitEntryV3 uses for its terms
         * update flag.
         */
        const val TERMS_UPDATE_YN: String = "termsUpdateYn"
        const val TERMS_TITLE: String = "termsTitle"
        const val TERMS_CONTENT: String = "termsContent"
        const val TERM_LIST: String = "termList"
        const val CAR_NUMBER: String = "carNumber"
        const val ICCID: String = "iccid"
        const val DIVISION: String = "division"

    }
}
