/*
 * Supplies a kotlinx-datetime format builder block that writes year, month and day separated by
 * dots, exposed as one shared companion instance.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.char

internal class DateOnlyFormatter : (DateTimeFormatBuilder.WithDateTime) -> Unit {
    fun DateTimeFormatBuilder.WithDateTime.buildDateFormat() {
        year()
        char('.')
        // Month and day use the library's default zero padding, so single digits get a leading
        // zero.
        monthNumber()
        char('.')
        dayOfMonth()
    }

    override fun invoke(builder: DateTimeFormatBuilder.WithDateTime) {
        builder.buildDateFormat()
    }

    companion object {
        val DATE_ONLY_FORMAT = DateOnlyFormatter()
    }
}
