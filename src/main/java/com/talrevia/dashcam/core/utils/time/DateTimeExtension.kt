/*
 * Turns kotlinx-datetime values into display text and compact digit strings, and parses such
 * strings back without throwing. The AM/PM helpers convert to java.time and use DateTimeFormatter,
 * while the other formatters use kotlinx-datetime format builders. The today helpers read the
 * system clock in the zone that is the default at call time. The parseOrNull functions print the
 * failure's stack trace and return null instead of throwing.
 */
package com.talrevia.dashcam.core.utils.time

import java.time.YearMonth
import java.time.format.DateTimeFormatter

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toJavaLocalTime
import kotlinx.datetime.todayIn
import kotlinx.datetime.toLocalDateTime

fun LocalTime.toAmPmString(): String {
    // A new formatter is built on each call, with no locale given, so the AM/PM marker follows the
    // default locale; hh is the 12-hour clock, so 13:05 gives 01:05 plus the PM marker.
    val formatter = DateTimeFormatter.ofPattern("hh:mm a")
    return toJavaLocalTime().format(formatter)
}

fun LocalDateTime.toAmPmString(): String {
    val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd hh:mm a")
    return toJavaLocalDateTime().format(formatter)
}

fun LocalDate.toIsoBasicFormattedString(): String =
    format(LocalDate.Formats.ISO_BASIC) // 2025-12-25 -> 20251225

/**
 * kotlinx-datetime zero-pads the month by default, so 2025-03-01 gives 202503.
 */
fun LocalDate.toYearMonthFormattedString(): String =
    format(
        LocalDate.Format {
            year()
            monthNumber()
        }
    ) // 2025-12-25 -> 202512

/**
 * The month and day fields are zero-padded by default, so 2025-03-05 gives 03월 05일.
 */
fun LocalDate.toMyDriveItemFormattedString(month: String = "월 ", day: String = "일"): String =
    format(
        LocalDate.Format {
            monthNumber()
            chars(month)
            dayOfMonth()
            chars(day)
        }
    ) // 2025-12-25 -> 12월 25일

fun LocalDateTime.toUnitFormattedString(year: String, month: String, day: String): String =
    format(
        LocalDateTime.Format {
            year()
            // A space follows the year and month units but not the day unit, so the units 년, 월 and
            // 일 turn 2025-12-25 into 2025년 12월 25일.
            chars("$year ")
            monthNumber()
            chars("$month ")
            dayOfMonth()
            chars(day)
        }
    )

fun LocalDate.Companion.today(): LocalDate =
    Clock.System.todayIn(TimeZone.currentSystemDefault())

fun LocalDateTime.Companion.today(): LocalDateTime =
    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

/**
 * YearMonth.of throws for a month outside 1 to 12; for example, year 2024 with month 2 gives 29.
 */
fun getLengthOfMonth(year: Int, month: Int): Int =
    YearMonth.of(year, month).lengthOfMonth()

// yyyyMMddHHmmss
val fullDateFormat = LocalDateTime.Format {
    // Every field is fixed-width with no separators, so 2025-12-25T09:05:03 gives 20251225090503.
    year()
    monthNumber()
    dayOfMonth()
    hour()
    minute()
    // The format has no fractional-second field, so sub-second values are dropped when formatting.
    second()
}

// The same format for Kotlin callers that spell it as a getter call (Java already sees getFullDateFormat()).
@JvmName("fullDateFormatOf")
fun getFullDateFormat(): DateTimeFormat<LocalDateTime> = fullDateFormat

/**
 * LocalDate.parse safely
 *
 * @param isoString
 * @param format DateTimeFormat<LocalDate>
 *
 * @return LocalDate? -> Exception 발생 시 null 반환
 *
 * @sample yyyyMMdd,
 * val date = LocalDate.parseOrNull("20250825", LocalDate.Format { date(LocalDate.Formats.ISO_BASIC) })
 */
fun LocalDate.Companion.parseOrNull(
    isoString: String,
    format: DateTimeFormat<LocalDate>
): LocalDate? =
    runCatching { parse(isoString, format) }
        .onFailure { exception -> exception.printStackTrace() }
        .getOrNull()

/**
 * LocalDateTime.parse safely
 *
 * @param isoString
 * @param format DateTimeFormat<LocalDateTime>
 *
 * @return LocalDateTime? -> Exception 발생 시 null 반환
 */
fun LocalDateTime.Companion.parseOrNull(
    isoString: String,
    format: DateTimeFormat<LocalDateTime>
): LocalDateTime? =
    runCatching { parse(isoString, format) }
        .onFailure { exception -> exception.printStackTrace() }
        .getOrNull()
