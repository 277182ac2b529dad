package com.pritabex.dashcamconnected.presentation.player

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

// Reports the content length of the resource at url, or 0 when it can't be fetched.
internal class FetchContentLength(
    private val url: String,
    private val onResult: (Long) -> Unit
) {
    /**
     * An IOException is printed and reported as 0 rather than thrown, so onResult still runs.
     */
    suspend operator fun invoke() {
        val client: OkHttpClient = OkHttpClient()
        val request: Request = Request.Builder().url(url).build()
        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // A failed call or missing body gives 0; OkHttp's unknown length of -1 passes through.
        val contentLength = response?.use { it.body?.contentLength() } ?: 0L
        onResult(contentLength)
    }
}
