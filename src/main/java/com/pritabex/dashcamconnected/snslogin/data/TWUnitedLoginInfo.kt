package com.pritabex.dashcamconnected.snslogin.data

import android.net.Uri

/**
 * The answer of the united sign-in page, read from the query of the deep link it ends in: the
 * member token under [TWUnitedLoginResKey.PARAM] and the kind of call (login or join) under
 * [TWUnitedLoginResKey.CALL_KIND].
 */
class TWUnitedLoginInfo(uri: Uri?) {
    val param: String? = uri?.getQueryParameter(TWUnitedLoginResKey.PARAM.key)
    val callKind: String? = uri?.getQueryParameter(TWUnitedLoginResKey.CALL_KIND.key)

    /**
     * A sign-in answer carries a member token.
     */
    val isValid: Boolean
        get() = !param.isNullOrBlank()

    /**
     * The page was left through its join button rather than a sign-in.
     */
    val isJoin: Boolean
        get() = callKind.equals(CALL_KIND_JOIN, ignoreCase = true)

    override fun toString(): String = "TWUnitedLoginInfo(param=$param, callKind=$callKind)"

    companion object {
        const val CALL_KIND_JOIN = "join"
    }
}
