/*
 * Adds a fixed set of headers to every request. Each value comes from a property that a subclass
 * supplies, and these are read again for every request. intercept copies the request and appends
 * the auth tokens only when they are non-empty. It then adds the content type, device, app, locale
 * and timezone headers, then any extraHeaders, and proceeds with the result. phoneNumber reads the
 * SIM number under whichever permission the platform level requires.
 */
package com.talrevia.dashcam.core.network.interceptor

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class RequestHeaderInterceptor(
    private val context: Context,
) : Interceptor {

    abstract val authToken: String
    abstract val authTokenSub: String
    abstract val timezone: String
    abstract val appType: String
    abstract val appVersion: String
    abstract val appVersionCode: String
    abstract val langCode: String
    abstract val countryCode: String
    abstract val encryptedCtn: String
    abstract val encryptedClientKey: String
    abstract val clientKey: String
    /**
     * These are appended after all common headers, so they come last in the request.
     */
    open val extraHeaders: Map<String, String> = emptyMap()

    // Normalized line-1 number of the SIM, or empty without permission or telephony service
    @get:SuppressLint("HardwareIds")
    open val phoneNumber: String
        get() {
            // From API 30 the line-1 number needs READ_PHONE_NUMBERS; earlier levels use
            // READ_PHONE_STATE.
            val permission = if (Build.VERSION.SDK_INT >= 30) {
                "android.permission.READ_PHONE_NUMBERS"
            } else {
                "android.permission.READ_PHONE_STATE"
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return ""
            }
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
            // formatNumber formats for the SIM's country, then normalizeNumber strips the
            // formatting characters again.
            return PhoneNumberUtils.normalizeNumber(
                PhoneNumberUtils.formatNumber(manager.line1Number ?: "", manager.simCountryIso)
            )
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        addCommonHeaders(request)
        return chain.proceed(request.build())
    }

    /**
     * addHeader appends rather than replaces, so a header of the same name already on the request
     * is kept alongside the new one.
     */
    private fun addCommonHeaders(builder: Request.Builder): Request.Builder {
        if (authToken.isNotEmpty()) {
            builder.addHeader("X-Auth-Token", authToken)
        }
        if (authTokenSub.isNotEmpty()) {
            builder.addHeader("X-Auth-Token-Sub", authTokenSub)
        }
        builder.addHeader("Content-Type", "application/json; charset=UTF-8")
        // Unlike the auth tokens, this and the later headers are sent even when their value is
        // empty.
        builder.addHeader("ctn", encryptedCtn)
        builder.addHeader("os_type", "Android")
        // Sent as the platform API level number, for example 34.
        builder.addHeader("os_ver", Build.VERSION.SDK_INT.toString())

        if (appType.isNullOrBlank().not()) {
            builder.addHeader("app_type", appType)
        }

        builder.addHeader("app_ver", appVersion)

        // 앱 버전 번호
        builder.addHeader("app_vercode", appVersionCode)
        builder.addHeader("device", Build.MODEL)
        builder.addHeader("lang", langCode)
        builder.addHeader("country", countryCode)
        builder.addHeader("timezone", timezone)

        extraHeaders.forEach { (key, value) ->
            builder.addHeader(key, value)
        }

        return builder
    }

}
