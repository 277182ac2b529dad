/*
 * Immutable record of a driving id with its day and time range as display strings.
 */
package com.talrevia.dashcam.core.design.model

data class MonthlyInfoUiState(
    val drivingId: String,
    val day: String,
    val timeRange: String,
)
