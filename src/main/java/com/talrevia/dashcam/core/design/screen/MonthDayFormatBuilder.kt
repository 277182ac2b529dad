package com.talrevia.dashcam.core.design.screen

import kotlinx.datetime.format.DateTimeFormatBuilder

/**
 * 월과 일을 "월 "/"일" 접미사와 함께 표시하는 날짜 형식.
 */
private val MonthDayFormatBuilder: DateTimeFormatBuilder.WithDate.() -> Unit = {
    monthNumber()
    chars("월 ")
    dayOfMonth()
    chars("일")
}
