package com.pritabex.dashcamconnected.presentation.mydrive

import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState

/**
 * Maps each monthly record to its UI state, carrying drivingId over as roadId.
 */
private suspend fun MonthlyUiUpdater(state: MyDriveViewModel.State,onIntent: (MyDriveViewModel.Intent) -> Unit) {
    onIntent(MyDriveViewModel.Intent.UpdateMonthlyUiInfo(
        state.myDriveMonthlyInfo.map {
            MonthlyInfoUiState(
                roadId = it.drivingId,
                day = it.day,
                timeText = it.timeText,
            )
        }
    ))
}
