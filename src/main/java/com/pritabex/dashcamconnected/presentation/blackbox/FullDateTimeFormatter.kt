/*
 * Supplies a kotlinx-datetime format builder block with year, month, day, hour, minute and second
 * written back to back with no separators, shared as one companion instance.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import kotlinx.datetime.format.DateTimeFormatBuilder

internal class FullDateTimeFormatter : (DateTimeFormatBuilder.WithDateTime) -> Unit {
    fun DateTimeFormatBuilder.WithDateTime.buildFullFormat() {
        year()
        monthNumber()
        dayOfMonth()

        hour()
        minute()
        second()
    }

    override fun invoke(builder: DateTimeFormatBuilder.WithDateTime) {
        builder.buildFullFormat()
    }

    companion object {
        val FULL_DATE_TIME_FORMAT = FullDateTimeFormatter()
    }
}
