/*
 * Receives lines from OkHttp's logging interceptor and writes them under the tag connected_api. A
 * line that is a single JSON object is pretty-printed at info level between START and END markers.
 * Every other line goes out unchanged at debug level.
 */
package com.talrevia.dashcam.network.logger

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

/**
 * HttpLoggingInterceptor Logger
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    companion object {
        private const val LOG_TAG = "connected_api"
        private const val LOG_PREFIX = "[CHECKS] "
    }

    // 정규표현식으로 객체 여부 판별
    private val jsonRegex = Regex("^\\{.+\\}$")

    private fun isJsonObject(src: String): Boolean {
        // The regex cheaply rejects lines not wrapped in braces before any Gson parse. Since "."
        // does not match newlines, multi-line text is also rejected.
        return if (!jsonRegex.matches(src)) {
            false
        } else try {
            JsonParser.parseString(src)
            true
        } catch (e: JsonSyntaxException) {
            false
        }
    }

    override fun log(message: String) {
        if (isJsonObject(message)) {
            Log.i(LOG_TAG, "[CHECKS] JSON body START")
            // Each line of the 4-space-indented output is logged separately with the prefix, which
            // keeps every entry short for logcat.
            JSONObject(message).toString(4).lines().forEach {
                Log.i(LOG_TAG, "$LOG_PREFIX$it")
            }
            Log.i(LOG_TAG, "[CHECKS] JSON body END")
        } else {
            Log.d(LOG_TAG, message)
        }
    }
}
