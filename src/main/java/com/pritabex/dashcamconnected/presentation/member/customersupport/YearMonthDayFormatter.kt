/*
 * Adds a year.month.day date layout to a kotlinx-datetime format builder, for use as a builder
 * block.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.char

// 날짜를 "연.월.일" 형식으로 구성하는 단일 객체
internal object YearMonthDayFormatter : (DateTimeFormatBuilder.WithDate) -> Unit {
    override fun invoke(format: DateTimeFormatBuilder.WithDate) {
        // Fields are added in call order, so moving these calls changes the order in which dates
        // are both printed and parsed.
        format.year()
        format.char('.')
        format.monthNumber()
        format.char('.')
        format.dayOfMonth()
    }
}
