/*
 * Turns flag strings into Booleans and measures the milliseconds elapsed since a yyyyMMddHHmmss
 * timestamp.
 */
package com.talrevia.dashcam.core.utils.extension

import com.talrevia.dashcam.core.utils.time.parseOrNull
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

fun String.numToBoolean(): Boolean = this == "1"

/**
 * yyyyMMddHHmmss 형식의 시간으로부터 현재까지 경과한 시간(ms)을 반환, 빈 문자열이면 -1
 */
fun String.parseElapsedTime(): Long {
    if (isBlank()) return -1

    val tz = TimeZone.currentSystemDefault()
    val now = Clock.System.now().toLocalDateTime(tz)

    // A non-blank string that fails to parse falls back to now, so the result is 0, not -1.
    val item = (LocalDateTime.parseOrNull(
        this,
        LocalDateTime.Format {
            year()
            monthNumber()
            dayOfMonth()
            hour()
            minute()
            second()
        }
    ) ?: now)

    // Both values are read as UTC only to get comparable epoch numbers: a stamp 5 seconds old
    // gives 5000, and a future stamp gives a negative value.
    return now.toInstant(TimeZone.UTC).toEpochMilliseconds() - item.toInstant(TimeZone.UTC).toEpochMilliseconds()
}

fun String.ynToBoolean(): Boolean = listOf("y", "Y").contains(this)
