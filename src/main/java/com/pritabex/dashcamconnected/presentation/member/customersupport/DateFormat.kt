package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.char

/**
 * 날짜 포맷 정보를 나타내는 객체입니다.
 */
internal object DateFormat {
    /**
     * Renders yyyy.MM.dd with zero-padded month and day, the same date part as
     * DateTimeLabelFormat.
     */
    val format: DateTimeFormat<LocalDate> = LocalDate.Format {
        // 년, 월, 일 사이에 '.'을 삽입합니다.
        year()// 년도
        char('.')// 마침표
        monthNumber()// 월(숫자)
        char('.')// 마침표
        dayOfMonth()// 일
    }
}
