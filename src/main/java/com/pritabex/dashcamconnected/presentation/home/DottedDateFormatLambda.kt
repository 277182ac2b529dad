package com.pritabex.dashcamconnected.presentation.home

import kotlinx.datetime.format.DateTimeFormatBuilder

/** Configures a date-time format builder with dot-separated year, month, and day. */
private class DottedDateFormatLambda : (DateTimeFormatBuilder.WithDateTime) -> Unit {
    // Builds yyyy.MM.dd pattern
    override fun invoke(dateFormat: DateTimeFormatBuilder.WithDateTime) {
        // This gives a year of at least four digits, then a two-digit month and a two-digit day,
        // separated by dots.
        dateFormat.year()
        dateFormat.chars(".")
        dateFormat.monthNumber()
        dateFormat.chars(".")
        dateFormat.dayOfMonth()
    }

    /**
     * The format step holds no state, so one shared instance is reused.
     */
    companion object {
        val instance = DottedDateFormatLambda()
    }
}
