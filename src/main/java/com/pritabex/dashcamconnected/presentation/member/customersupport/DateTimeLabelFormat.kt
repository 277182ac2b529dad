package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.char

/**
 * 날짜와 시간을 함께 표시하는 포맷을 정의하는 객체입니다.
 */
internal object DateTimeLabelFormat {

    /**
     * Gives yyyy.MM.dd HH:mm with zero-padded fields in 24-hour time, the same pattern as
     * DateTimeFormat2.
     */
    val format: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
        // 시간과 날짜를 함께 포맷팅할 때 사용됩니다.
        year()// 년도
        char('.')// 마침표
        monthNumber()// 월(숫자)
        char('.')// 마침표
        dayOfMonth()// 일
        char(' ')// 공백
        hour()// 시
        char(':')// 콜론
        minute()// 분
    }
}
