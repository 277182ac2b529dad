/*
 * Fetches the body length a URL reports with one OkHttp GET and passes it to the callback, which
 * runs whether or not the request succeeded.
 */
package com.pritabex.dashcamconnected.presentation.map

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ContentLengthFetcher(
    private val url: String,
    private val callback: (Long) -> Unit,
) {
    suspend operator fun invoke() {
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        var response: Response? = null

        try {
            response = client.newCall(request).execute()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An IOException leaves response null, giving 0; OkHttp reports -1 when the length is
        // unknown.
        val contentLength = response?.body?.contentLength() ?: 0L
        response?.close()
        callback(contentLength)
    }
}
