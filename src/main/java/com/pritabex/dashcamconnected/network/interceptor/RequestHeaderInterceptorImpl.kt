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

    private val locationUtil: LocationUtil by lazy { LocationUtil(context) }

    override fun getClientKey(): String {
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY) ?: ""
    }

    override fun getEncryptedClientKey(): String {
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT) ?: ""
    }

    override fun getAuthToken(): String {
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1) ?: ""
    }

    override fun getAuthTokenSub(): String {
        // No sub token is ever sent from here.
        return ""
    }

    override fun getAppType(): String {
        return if (Utility.isFCA()) "FCAJ" else "ORIGIN"
    }

    override fun getAppVersionCode(): String {
        return Utility.AppVersionCode(context)
    }

    override fun getAppVersion(): String {
        return Utility.AppVersion(context)
    }

    override fun getLangCode(): String {
        return LanguageUtil.getCurrentLangCode()
    }

    override fun getEncryptedCtn(): String {
        // With no client key, both stored keys are cleared so a leftover encrypted copy is not
        // reused later, and no CTN is produced.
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
        KeyStoreCrypto.getInstance().init(context)
        // The client key is encrypted once and its ciphertext stored; later calls reuse the stored
        // value instead of encrypting again.
        val encryptedClientKey = encryptedClientKey.ifEmpty {
            KeyStoreCrypto.getInstance().encrypt(clientKey).apply {
                SharedPreferenceUtil.putSharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT,
                    this
                )
            }
        }

        // Decryption recovers the client key, which then keys AES-CBC encryption of the phone
        // number. A failed decrypt or an empty phone number gives "". Trailing whitespace is
        // always trimmed.
        return (KeyStoreCrypto.getInstance().decrypt(encryptedClientKey)?.let { key ->
            if (phoneNumber.isNotEmpty()) {
                AESCBCCrypto.encryptInfo(key, phoneNumber)
            } else ""
        } ?: "").trimEnd()
    }

    override fun getTimezone(): String {
        return TimeUtility.getCurrentTimezoneOffset()
    }

    override fun getCountryCode(): String {
        return locationUtil.getDeviceCountryCode()
    }

    override fun getPhoneNumber(): String {
        var result = super.getPhoneNumber()
        // Fall back to the stored SOS sender number when none is available
        if (result.isBlank()) {
            result = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_SOS_SENDER)
        }
        return result
    }
}
