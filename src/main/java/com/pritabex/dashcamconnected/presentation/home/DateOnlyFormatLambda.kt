package com.pritabex.dashcamconnected.presentation.home

import kotlinx.datetime.format.DateTimeFormatBuilder

/** Configures a date format builder with year, month, and day components. */
private class DateOnlyFormatLambda : (DateTimeFormatBuilder.WithDate) -> Unit {
    // Builds year-month-day pattern
    override fun invoke(dateFormat: DateTimeFormatBuilder.WithDate) {
        // No separators are added, so the year and the zero-padded two-digit month and day come
        // out as one unbroken run of digits.
        dateFormat.year()
        dateFormat.monthNumber()
        dateFormat.dayOfMonth()
    }

    /**
     * The format step holds no state, so one shared instance can serve every caller.
     */
    companion object {
        val instance = DateOnlyFormatLambda()
    }
}
