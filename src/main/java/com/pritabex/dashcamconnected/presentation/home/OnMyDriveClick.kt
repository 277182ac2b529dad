/*
 * Decides what a tap on the monthly report entry does, reading a stored Y/N preference each time
 * the handler runs. When the preference is on and the dongle's charge plan is premium, it
 * navigates to MyDrive with the report's year-month and encoded URL. A plan that is not premium
 * gets the upgrade popup instead. When the preference is off, only a toast is shown.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.talrevia.dashcam.core.utils.extension.ynToBoolean
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.MonthlyReportInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.encode

internal fun interface OnMyDriveClick : () -> Unit

@Suppress("FunctionName")
internal fun OnMyDriveClick(
    info: MainInfo,
    monthlyReport: MonthlyReportInfo,
    model: MainViewModel,
    context: Context,
    onIntent: (MainViewModel.Intent) -> Unit,
): OnMyDriveClick = OnMyDriveClick {
    // The stored value defaults to "Y" when the key is absent, so the feature counts as on until
    // it is set otherwise.
    val monthlyReportToggle = SharedPreferenceUtil.getSharedPreferenceDefault(
        context,
        SharedPreferenceKeys.KEY_USE_MY_DRIVE,
        "Y",
    ).ynToBoolean()
    if (monthlyReportToggle) {
        if (info.dongleInfo.charge.isPremium) {
            // An empty myDriveDate is sent here, while the monthly report click passes the first
            // drive's date.
            onIntent(
                MainViewModel.Intent.Navigate(
                    NavScreen.MyDrive(
                        monthlyReportYearMonth = monthlyReport.yearMonth,
                        monthlyReportUrl = monthlyReport.url.encode(),
                        myDriveDate = "",
                    ),
                ),
            )
        } else {
            onIntent(
                MainViewModel.Intent.ShowPopup(
                    PopupUiState.MonthlyReportUpgradeCharge,
                ),
            )
        }
    } else {
        model.showToast(context.getString(R.string.home_monthly_report_off))
    }
}
