package com.pritabex.dashcamconnected.presentation.mydrive

import com.talrevia.dashcam.core.design.screen.getDaysOfWeekIconRes
import kotlinx.datetime.LocalDate

/** Maps a date to the drawable of its weekday. */
internal object DayOfWeekMapper : (LocalDate) -> Int {
    /**
     * Returns a drawable resource id: the day picker draws it under each day.
     */
    override fun invoke(itemDate: LocalDate): Int = getDaysOfWeekIconRes(itemDate.dayOfWeek)
}
