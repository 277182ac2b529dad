/*
 * Applies an UpdateSelectedDate intent to either the daily or the monthly selected date. The date
 * string is parsed in ISO basic format, and a string that cannot be parsed yields today's date.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import kotlinx.datetime.LocalDate

internal class SetSelectedDateReducer(
    private val intent: MyDriveViewModel.Intent.UpdateSelectedDate,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State {
        val current = LocalDate.today()
        val selectedDate = LocalDate.parseOrNull(intent.selectedDate, LocalDate.Formats.ISO_BASIC)
            ?: current
        // Either branch also sets isFullyExpanded to false, so picking a date always collapses the
        // fully expanded view.
        return if (intent.isDaily) {
            state.copy(selectedDateDaily = selectedDate, isFullyExpanded = false)
        } else {
            state.copy(selectedDateMonthly = selectedDate, isFullyExpanded = false)
        }
    }
}
