package com.pritabex.dashcamconnected.util

import android.content.Context
import com.pritabex.dashcamconnected.R

/**
 * Formats a duration in milliseconds as driving or parking elapsed text, using a days-and-hours
 * string from one day up and an hours-and-minutes string below that.
 */
fun Long.toElapsedTimeText(context: Context, isParking: Boolean): String {
    if (this < 0) {
        val resId = if (isParking) R.string.parking_time_past_hours_mins else R.string.driving_time_past_hours_mins
        val text = context.getString(R.string.time_empty)
        // A negative duration fills both placeholders with the empty-time text instead of numbers.
        return context.getString(resId, text, text)
    }

    val diffSeconds = this / 1000

    if (diffSeconds >= 60 * 60 * 24) {
        val resId = if (isParking) R.string.parking_time_past_days_hours else R.string.driving_time_past_days_hours
        val days = (diffSeconds / (60 * 60 * 24)).toInt()
        // Example: 90 000 000 ms is 90 000 s, which gives 1 day and 25 % 24 = 1 hour.
        val hours = (diffSeconds / (60 * 60)).toInt() % 24
        return context.getString(resId, days, hours)
    } else {
        val resId = if (isParking) R.string.parking_time_past_hours_mins else R.string.driving_time_past_hours_mins
        val hour = (diffSeconds / (60 * 60)).toInt()
        // Minutes are what remains after whole hours, and under one hour they are raised to at
        // least 1: 30 000 ms shows 0 h 1 min, while 3 630 000 ms shows 1 h 0 min.
        val min = ((diffSeconds - (hour * 60 * 60)) / 60).toInt().run {
            if (hour == 0) coerceAtLeast(1)
            else this
        }
        return context.getString(resId, hour, min)
    }
}
