package com.pritabex.dashcamconnected.presentation.mydrive

import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState

/**
 * Maps each monthly record to its UI state, carrying drivingId over.
 */
internal suspend fun MonthlyUiUpdater(state: MyDriveViewModel.State,onIntent: (MyDriveViewModel.Intent) -> Unit) {
    onIntent(MyDriveViewModel.Intent.UpdateMonthlyUiInfo(
        state.myDriveMonthlyInfo.map {
            MonthlyInfoUiState(
                drivingId = it.drivingId,
                day = it.day,
                timeRange = it.timeText,
            )
        }
    ))
}
