/*
 * Returns a composable month header that shows the selected month as year-month, except when the
 * app is offline on a month other than the selected one.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.screen.MyDriveMonthlyHeader

fun MonthHeaderContent(
    isOffline: Boolean,
    yearMonth: String,
    selectedYearMonth: String,
    state: MyDriveViewModel.State,
): @Composable () -> Unit {
    return {
        if (!isOffline || yearMonth == selectedYearMonth) {
            // Months below 10 get a leading zero, so month 3 gives "-03".
            MyDriveMonthlyHeader(
                text = state.selectedDateMonthly.run {
                    "$year-${if(monthNumber < 10) "0$monthNumber" else "$monthNumber"}"
                }
            )
        }

    }
}
