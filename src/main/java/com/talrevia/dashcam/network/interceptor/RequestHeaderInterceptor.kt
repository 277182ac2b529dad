/*
 * Adds a common set of headers to every request: optional auth tokens, the JSON content type, the
 * encrypted phone number, OS and app versions, device model, language, country, timezone and any
 * extraHeaders. Subclasses supply the values. The abstract properties are read on each request, so
 * a changed token applies from the next call. phoneNumber is a helper that subclasses can use, for
 * example to derive encryptedCtn. Nothing in this class reads it.
 */
package com.talrevia.dashcam.network.interceptor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class RequestHeaderInterceptor(private val context: Context) : Interceptor {
    /** X-Auth-Token */
    abstract val authToken: String

    /** X-Auth-Token-Sub */
    abstract val authTokenSub: String

    /** Phone number 암호화 값 */
    abstract val encryptedCtn: String

    /** 클라이언트 키 */
    abstract val clientKey: String

    /** 클라이언트키 암호화 값 */
    abstract val encryptedClientKey: String

    /** 애플리케이션 버전 이름(앱 버전 명) */
    abstract val appVersion: String

    /** 애플리케이션 버전 코드 */
    abstract val appVersionCode: String

    /** 언어 타입 */
    abstract val langCode: String

    /** 국가 타입 */
    abstract val countryCode: String

    /** 타임존 */
    abstract val timezone: String

    /** 그외 헤더 */
    open val extraHeaders: Map<String, String> = emptyMap()

    /** 단말 전화번호 (+82 는 0 으로 변환, 권한이 없으면 빈 문자열) */
    @get:SuppressLint("HardwareIds")
    protected val phoneNumber: String
        get() {
            // From Android 11 (R), line1Number needs READ_PHONE_NUMBERS. Earlier versions use
            // READ_PHONE_STATE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Manifest.permission.READ_PHONE_NUMBERS
            } else {
                Manifest.permission.READ_PHONE_STATE
            }

            return if (ContextCompat.checkSelfPermission(
                    context, permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
                val result = telephonyManager.line1Number ?: ""
                // Turns the Korean country code into a leading zero, so +821012345678 becomes
                // 01012345678.
                if (result.startsWith("+82")) {
                    result.replace("+82", "0")
                } else {
                    result
                }
            } else ""
        }

    private fun addHeaders(builder: Request.Builder) = builder.apply {
        // Empty tokens are skipped, so unauthenticated calls carry no auth header at all.
        if (authToken.isNotEmpty()) {
            addHeader("X-Auth-Token", authToken)
        }
        if (authTokenSub.isNotEmpty()){
            addHeader("X-Auth-Token-Sub", authTokenSub)
        }
        // addHeader appends rather than replaces. A name already set on the request, or repeated
        // in extraHeaders, is therefore sent with two values.
        addHeader("Content-Type", "application/json; charset=UTF-8")

        addHeader("ctn", encryptedCtn)
        addHeader("os_type", "Android")
        addHeader("os_ver", Build.VERSION.SDK_INT.toString())
        addHeader("app_ver", appVersion)
        addHeader("app_vercode", appVersionCode)
        addHeader("device", Build.MODEL)
        addHeader("lang", langCode)
        addHeader("country", countryCode)
        addHeader("timezone", timezone)

        // 그 외 헤더 추가
        extraHeaders.entries.forEach { entry -> addHeader(entry.key, entry.value) }
    }

    /**
     * newBuilder starts from the original request, so its existing headers and body are kept.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(addHeaders(chain.request().newBuilder()).build())
}
