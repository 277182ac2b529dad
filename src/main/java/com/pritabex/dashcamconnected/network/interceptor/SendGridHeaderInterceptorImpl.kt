/*
 * OkHttp interceptor that copies each outgoing request and adds a bearer Authorization header
 * built from getAppKey before passing it down the chain.
 */
package com.pritabex.dashcamconnected.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SendGridHeaderInterceptorImpl: Interceptor {

    private fun addHeaders(builder: Request.Builder) : Request.Builder {
        // addHeader appends instead of replacing, so an Authorization header already on the
        // request is kept alongside this one.
        builder.addHeader("Authorization", "Bearer ${getAppKey()}")
        return builder
    }

    private fun getAppKey() : String {
        return "YOUR_SENDGRID_API_KEY"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp requests are immutable, so headers go onto a builder copy.
        val builder: Request.Builder = chain.request().newBuilder()
        addHeaders(builder)
        return chain.proceed(builder.build())
    }
}
