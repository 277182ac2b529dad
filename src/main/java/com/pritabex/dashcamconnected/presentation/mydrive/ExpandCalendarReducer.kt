/*
 * Reducer that sets whether the calendar is expanded from the isSelected flag of the expand
 * intent.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

class ExpandCalendarReducer(private val calendar: MyDriveViewModel.Intent.ExpandCalendar) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(isExpandedCalendar = calendar.isSelected)
}
