/*
 * Lists the login kinds with their type strings and maps a received string back to a kind.
 */
package com.pritabex.dashcamconnected.snslogin.data

enum class TWUnitedLoginSNSKind(
    val type: String,
) {
    GENERAL(""),
    FACEBOOK("FACEBOOK"),
    NAVER("NAVER"),
    GOOGLE("GOOGLE"),
    KAKAO("KAKAO"),
    GOOGLEPLUS("GOOGLEPLUS");

    companion object {
        /**
         * An empty string gives GENERAL, and null or an unknown string gives null; "GOOGLEPLUS"
         * maps to GOOGLE, so GOOGLEPLUS is never returned.
         */
        fun getSnsKind(type: String?) = when {
            type == FACEBOOK.type -> FACEBOOK
            type == NAVER.type -> NAVER
            type == GOOGLE.type -> GOOGLE
            type == GOOGLEPLUS.type -> GOOGLE
            type == KAKAO.type -> KAKAO
            type == GENERAL.type -> GENERAL
            else -> null
        }
    }
}
