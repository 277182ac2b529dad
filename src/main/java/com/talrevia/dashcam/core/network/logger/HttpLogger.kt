/*
 * Receives OkHttp's log lines and writes them to logcat under one tag and prefix. A message that
 * is a single-line JSON object is pretty-printed and logged line by line at info level between
 * START and END markers. Anything else is logged unchanged at debug level.
 */
package com.talrevia.dashcam.core.network.logger

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

/**
 * HTTP 로깅용 클래스 (`JSON` 데이터는 보기 편하게 별도 처리)
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    companion object {
        private const val TAG = "connected_api"
        private const val LOG_PREFIX = "[CHECKS] "
    }

    private val JSON_OBJECT_PATTERN = """^\{.+\}$""".toRegex()
    /**
     * A cheap regex check runs first, then a Gson parse. Arrays and multi-line text fail the
     * regex, since . does not match line breaks.
     */
    private fun isJsonObject(message: String): Boolean {
        if (!JSON_OBJECT_PATTERN.matches(message)) {
            return false
        }

        return try {
            JsonParser.parseString(message)
            true
        } catch (e: JsonSyntaxException) {
            false
        }
    }

    override fun log(message: String) {
        when {
            isJsonObject(message) -> {
                Log.i(TAG, "${LOG_PREFIX}JSON body START")
                // For example, {"a":1} logs START, {, the field indented four spaces, }, then END.
                val prettyPrintJson = JSONObject(message).toString(4)
                prettyPrintJson.lines().forEach { line ->
                    Log.i(TAG, "$LOG_PREFIX$line")
                }
                Log.i(TAG, "${LOG_PREFIX}JSON body END")
            }

            else -> {
                Log.d(TAG, "$LOG_PREFIX$message")
            }
        }
    }
}
