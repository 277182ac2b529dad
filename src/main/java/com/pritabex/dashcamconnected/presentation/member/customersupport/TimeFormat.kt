package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.datetime.LocalTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.char

/**
 * 시간 포맷 객체
 * LocalTime 객체의 포맷을 정의합니다.
 */
internal object TimeFormat {
    /**
     * 24-hour clock with both fields zero-padded, giving HH:mm; seconds are never shown.
     */
    val format: DateTimeFormat<LocalTime> = LocalTime.Format {
        // 시간 포맷에서 시, 분 사이에 ':'을 삽입합니다.
        hour()// 시
        char(':')// 콜론
        minute()// 분
    }
}
