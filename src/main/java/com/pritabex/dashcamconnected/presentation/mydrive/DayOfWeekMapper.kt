package com.pritabex.dashcamconnected.presentation.mydrive

import kotlinx.datetime.LocalDate

/** Maps a date to the string resource of its weekday. */
internal object DayOfWeekMapper : (LocalDate) -> Int {
    /**
     * Returns a string resource id, not a weekday number.
     */
    override fun invoke(itemDate: LocalDate): Int = getWeekDayStringRes(itemDate.dayOfWeek)
}
