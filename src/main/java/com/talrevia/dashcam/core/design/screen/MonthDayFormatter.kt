/*
 * Defines a kotlinx-datetime date format that prints the month number and then the day of month,
 * each followed by fixed literal text; one shared instance is kept for reuse.
 */
package com.talrevia.dashcam.core.design.screen

import kotlinx.datetime.format.DateTimeFormatBuilder

internal class MonthDayFormatter : (DateTimeFormatBuilder.WithDate) -> Unit {

    override fun invoke(format: DateTimeFormatBuilder.WithDate) {
        with(format) {
            monthNumber()
            chars("월 ")
            dayOfMonth()
            chars("일")
        }
    }

    companion object {
        val instance = MonthDayFormatter()
    }
}
