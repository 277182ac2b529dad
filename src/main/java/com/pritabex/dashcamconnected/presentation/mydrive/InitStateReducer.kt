/*
 * Builds the starting My Drive state from an Init intent. It parses the intent's date string in
 * ISO basic format and stores the result as both the daily and the monthly selected date. The
 * intent also decides whether the screen opens on the monthly or the daily tab and whether the
 * calendar starts expanded.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.domain.enums.MyDriveTab
import kotlinx.datetime.LocalDate

internal class InitStateReducer(
    private val intent: MyDriveViewModel.Intent.Init,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State {
        val today = LocalDate.today()
        // Falls back to today when the given date string cannot be parsed
        val selectedDate = LocalDate.parseOrNull(
            intent.selectedDateString,
            LocalDate.Formats.ISO_BASIC
        ) ?: today
        // Both selected dates start out equal, so switching tabs first shows the same day or its
        // month.
        return state.copy(
            selectedDateDaily = selectedDate,
            selectedDateMonthly = selectedDate,
            selectedTab = if (intent.isFromMonthlyReport) MyDriveTab.MONTHLY else MyDriveTab.DAILY,
            isExpandedCalendar = intent.isExpandedCalendar
        )
    }
}
