/*
 * Sends each request to the configured server when isDevServer is true, replacing only the scheme,
 * host and port. The path, query, headers and body stay as they were. Otherwise the request passes
 * through unchanged. The flag is read again on every request.
 */
package com.talrevia.dashcam.core.network.interceptor

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class DevServerInterceptor(private val baseUrl: String) : Interceptor {

    abstract val isDevServer: Boolean

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val newRequest = if (isDevServer) {
            modifyUrlForDevServer(
                builder = original.newBuilder(),
                url = original.url,
            ).build()
        } else {
            original
        }
        return chain.proceed(newRequest)
    }

    private fun modifyUrlForDevServer(
        builder: Request.Builder,
        url: HttpUrl,
    ): Request.Builder {
        baseUrl.toHttpUrlOrNull()?.also { baseUrl ->
            val modifiedUrl = url.newBuilder()
                .scheme(baseUrl.scheme)
                .host(baseUrl.host)
                .port(baseUrl.port)
                .build()
            builder.url(modifiedUrl)
        }
        return builder
    }
}
