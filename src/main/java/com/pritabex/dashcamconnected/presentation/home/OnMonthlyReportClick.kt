/*
 * Builds a click handler that opens the MyDrive screen for the first drive in the main info. It
 * also carries the URL-encoded monthly report link.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.encode

internal fun interface OnMonthlyReportClick : () -> Unit

@Suppress("FunctionName")
internal fun OnMonthlyReportClick(
    onIntent: (MainViewModel.Intent) -> Unit,
    info: MainInfo,
): OnMonthlyReportClick = OnMonthlyReportClick {
    val drive = info.myDriveList.firstOrNull()
    // With an empty drive list nothing is sent, so the click has no effect.
    if (drive != null) {
        val url = info.monthlyReport.url
        onIntent(
            MainViewModel.Intent.Navigate(
                NavScreen.MyDrive(
                    monthlyReportUrl = url.encode(),
                    myDriveDate = drive.date,
                ),
            ),
        )
    }
}
