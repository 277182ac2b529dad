package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.char

/**
 * 날짜와 시간 포맷 정보를 나타내는 객체
 * 이 객체는 지정된 포맷을 사용하여 날짜와 시간을 포맷팅합니다.
 */
internal object DateTimeFormat2 {
    /**
     * Month, day, hour and minute are zero-padded, 24-hour, giving yyyy.MM.dd HH:mm, matching
     * DateTimeLabelFormat.
     */
    val format: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
        // 년도, 월(숫자), 일, 공백, 시, 분으로 포맷팅하는 명령어들입니다.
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
