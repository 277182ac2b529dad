package com.talrevia.dashcam.core.design.screen

import kotlinx.datetime.LocalDate

/**
 * 어떤 날짜든 항상 0을 반환하는 매퍼.
 */
private val DailyDateZeroMapper: (LocalDate) -> Int = { 0 }
