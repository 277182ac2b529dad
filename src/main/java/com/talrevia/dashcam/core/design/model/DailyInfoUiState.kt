package com.talrevia.dashcam.core.design.model

/**
 * 주행요악 UI State 모델
 *
 */
data class DailyInfoUiState(
    val day: String,
    val distance: String,
    val timeTaken: String,
    val timeRange: String
)
