/*
 * Holds one purchase-history record whose purchaseDate is a compact 14-digit UTC timestamp string.
 * Both derived properties go through parsePurchaseDate, which reads the string with the
 * full-format builder and pins it to the UTC offset. dateTimeMillis returns the epoch
 * milliseconds, and date shows the same instant in the device zone as YYYY.MM.DD. Nothing is
 * cached, so each property access parses the string again.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.domain.enums.PurchaseHistoryStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

data class PurchaseHistoryInfo(
    val orderId: String,
    val productName: String,
    val price: String,
    val quantity: Int,
    val status: PurchaseHistoryStatus,
    val purchaseDate: String,
) {
    // purchaseDate format: 20240101120000 (YYYYMMDDHHMMSS), read as UTC
    val dateTimeMillis: Long
        get() { return parsePurchaseDate().toEpochMilliseconds() }

    /**
     * Converting to the system zone can change the day: in UTC-5, 20240101030000 becomes 22:00 on
     * Dec 31 and shows as 2023.12.31.
     */
    val date: String
        get() {
            val parsedDate = parsePurchaseDate()

            val systemTimeZone = TimeZone.currentSystemDefault()
            val systemDateTime = parsedDate.toLocalDateTime(systemTimeZone)

            return systemDateTime.format(LocalDateTime.Format(DateOnlyFormat.DATE_FORMAT))
        }

    /**
     * Parsing throws when purchaseDate does not match the 14-digit layout, so both getters fail on
     * malformed input.
     */
    private fun parsePurchaseDate(): Instant {
        val format = LocalDateTime.Format(DateTimeFullFormat.DATE_TIME_FORMAT)
        return LocalDateTime.parse(purchaseDate, format)
            .toInstant(utcDefaultOffset())
    }

    private fun utcDefaultOffset() = TimeZone.UTC.offsetAt(Clock.System.now())

    // Format object for full date time: 20240101120000
    private object DateTimeFullFormat {
        val DATE_TIME_FORMAT: DateTimeFormatBuilder.WithDateTime.() -> Unit = {
            // 20240101120000
            year()        // 2024
            monthNumber() // 01
            dayOfMonth()  // 01
            hour()        // 12
            minute()      // 00
            second()      // 00
        }
    }

    // Format object for date only: YYYY.MM.DD
    private object DateOnlyFormat {
        val DATE_FORMAT: DateTimeFormatBuilder.WithDateTime.() -> Unit = {
            // 2024.01.01
            year()        // 2024
            chars(".")    // .
            monthNumber() // 01
            chars(".")    // .
            dayOfMonth()  // 01
        }
    }
}
