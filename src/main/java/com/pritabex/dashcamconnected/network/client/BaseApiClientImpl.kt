package com.pritabex.dashcamconnected.network.client

import android.content.Context

import com.talrevia.dashcam.core.network.client.BaseApiClient
import com.talrevia.dashcam.core.network.interceptor.DevServerInterceptor
import com.talrevia.dashcam.core.network.interceptor.RequestHeaderInterceptor
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.network.interceptor.DevServerInterceptorImpl
import com.pritabex.dashcamconnected.network.interceptor.RequestHeaderInterceptorImpl
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility

/**
 * baseUrl re-reads the saved domain from preferences on each access. A subclass that caches its
 * service keeps the value from when it was built. Only a debug mode value of exactly 2 enables
 * debug mode.
 */
abstract class BaseApiClientImpl : BaseApiClient() {
    /**
     * 개발 서버 Interceptor 구현체 [DevServerInterceptorImpl]을 반환합니다.
     */
    override val devServerInterceptor: DevServerInterceptor by lazy { DevServerInterceptorImpl(context, devServerBaseUrl) }

    /**
     * 헤더 Interceptor 구현체 [RequestHeaderInterceptorImpl]을 반환합니다.
     */
    override val headerInterceptor: RequestHeaderInterceptor by lazy { RequestHeaderInterceptorImpl(context) }

    /**
     * Application Context.
     */
    private val context: Context get() = DartNBIOTApplication.getContext()

    /**
     * 도메인 서버 URL 반환.
     *
     * - 저장된 도메인이 없으면 기본 URL을 사용합니다.
     */
    override val baseUrl: String
        get() = serverUrlOverride() ?: SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_SERVER_DOMAIN) ?: SERVER_URL_DEFAULT

    /**
     * 개발 서버 URL 반환.
     */
    override val devServerBaseUrl: String
        get() = SERVER_URL_DEV

    /**
     * Debug Mode 반환.
     *
     * - Debug Mode = 2 => true
     */
    override val isDebugMode get() = Utility.getDebugMode(context) == 2

    /**
     * The dev URL uses plain http. Android must allow cleartext traffic for it to connect.
     */
    companion object {
        /**
         * 개발 서버 URL.
         */
        private const val SERVER_URL_DEV = "http://dev-server.example:19380"

        /**
         * 기본 도메인 서버 URL.
         */
        private const val SERVER_URL_DEFAULT = "https://server.example:19380"
    }
}
