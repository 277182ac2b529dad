/*
 * Supplies the header values that the base RequestHeaderInterceptor asks for, mostly read fresh
 * from shared preferences on each access. The client key is cached in keystore-encrypted form and
 * turned into the AES key that encrypts the phone number for encryptedCtn. phoneNumber extends the
 * base value with a stored fallback, and encryptedCtn reads it through the same override.
 */
package com.pritabex.dashcamconnected.network.interceptor

import android.content.Context

import com.talrevia.dashcam.core.network.interceptor.RequestHeaderInterceptor
import com.talrevia.dashcam.core.utils.TimeUtility
import com.talrevia.dashcam.core.utils.crypto.AESCBCCrypto
import com.talrevia.dashcam.core.utils.crypto.KeyStoreCrypto
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.LanguageUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility

class RequestHeaderInterceptorImpl(private val context: Context) :
    RequestHeaderInterceptor(context) {

    /**
     * Built only on the first countryCode read, so requests that never ask for a country code
     * never create it.
     */
    private val locationUtil: LocationUtil by lazy { LocationUtil(context) }

    override val clientKey: String get() {
        // A missing preference becomes an empty string, which encryptedCtn treats as no client
        // key.
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY) ?: ""
    }

    override val encryptedClientKey: String get() {
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT) ?: ""
    }

    override val authToken: String get() {
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1) ?: ""
    }

    override val authTokenSub: String get() {
        // Always empty for this app.
        return ""
    }

    override val appType: String get() {
        // Only two values are ever sent, chosen by Utility.isFCA at each read.
        return if (Utility.isFCA()) "FCAJ" else "ORIGIN"
    }

    override val appVersionCode: String get() {
        return Utility.AppVersionCode(context)
    }

    override val appVersion: String get() {
        return Utility.AppVersion(context)
    }

    override val langCode: String get() {
        return LanguageUtil.getCurrentLangCode()
    }

    override val encryptedCtn: String get() {
        // With no client key, both stored key entries are overwritten with empty strings, so a
        // stale encrypted copy cannot outlive the plain key, and the result is empty.
        if (clientKey.isEmpty()) {
            SharedPreferenceUtil.putSharedPreference(
                context,
                SharedPreferenceKeys.KEY_CLIENT_KEY,
                ""
            )
            SharedPreferenceUtil.putSharedPreference(
                context,
                SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT,
                ""
            )
            return ""
        }
        // The keystore singleton is initialised with the context before any encrypt or decrypt
        // call below.
        KeyStoreCrypto.getInstance().init(context)
        // Encrypts the client key only when no encrypted copy is stored, and saves the result so
        // later reads reuse it.
        val encryptedClientKey = encryptedClientKey.ifEmpty {
            KeyStoreCrypto.getInstance().encrypt(clientKey).apply {
                SharedPreferenceUtil.putSharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT,
                    this
                )
            }
        }

        // The stored copy is decrypted back into the AES key; a null decrypt or an empty phone
        // number both yield "", and trailing whitespace is trimmed from the final string.
        return (KeyStoreCrypto.getInstance().decrypt(encryptedClientKey)?.let { key ->
            if (phoneNumber.isNotEmpty()) {
                AESCBCCrypto.encryptInfo(key, phoneNumber)
            } else ""
        } ?: "").trimEnd()
    }

    override val timezone: String get() {
        return TimeUtility.getCurrentTimezoneOffset()
    }

    override val countryCode: String get() {
        return locationUtil.getDeviceCountryCode()
    }

    override val phoneNumber: String get() {
        var result = super.phoneNumber
        // Fall back to the stored SOS sender number when none is available
        if (result.isBlank()) {
            result = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_SOS_SENDER)
        }
        return result
    }
}
