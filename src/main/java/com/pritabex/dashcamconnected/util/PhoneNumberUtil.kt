/*
 * Turns a region code into its international dialing prefix, so "kr" becomes "+82"; for an unknown
 * region the library returns 0 and this returns an empty string.
 */
package com.pritabex.dashcamconnected.util

import com.google.i18n.phonenumbers.PhoneNumberUtil

fun getCountryCode(countryCode: String): String {
    val phoneUtil = PhoneNumberUtil.getInstance()
    val phoneCode = phoneUtil.getCountryCodeForRegion(countryCode.uppercase())
    if (phoneCode != 0) {
        return "+$phoneCode"
    }
    return ""
}
