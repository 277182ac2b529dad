/*
 * When isDevServer is true, replaces the scheme, host and port of each outgoing request with those
 * of the given baseUrl and keeps its path and query. This lets the same service be sent to a
 * development server.
 */
package com.talrevia.dashcam.network.interceptor

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class DevServerInterceptor(private val baseUrl: String) : Interceptor {

    private fun baseUrl(builder: Request.Builder, url: HttpUrl): Request.Builder =
        builder.apply {
            val baseUrl = this@DevServerInterceptor.baseUrl.toHttpUrlOrNull()
            baseUrl?.also {
                url(
                    url.newBuilder()
                        .scheme(it.scheme)
                        .host(it.host)
                        .port(it.port)
                        .build()
                )
            }
        }

    /** 디버그 개발서버 체크 */
    abstract val isDevServer: Boolean

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request()
        // isDevServer is read on every request, so a change takes effect without rebuilding the
        // client.
        val request = if (isDevServer) baseUrl(builder.newBuilder(), builder.url).build() else builder

        return chain.proceed(request)
    }
}
