/*
 * Defines the year.month.day date layout by adding fields and dots, in order, to a
 * kotlinx-datetime format builder.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.char

internal object DateFormatBuilder {
    fun buildFormat(withDate: DateTimeFormatBuilder.WithDate) {
        withDate.year()
        withDate.char('.')
        withDate.monthNumber()
        withDate.char('.')
        withDate.dayOfMonth()
    }
}
