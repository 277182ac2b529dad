/*
 * Serializable, mutable calendar-day row: week and date text, plus flags for whether the day has
 * data and is selected.
 */
package com.pritabex.dashcamconnected.ui.data

import java.io.Serializable

data class CalendarDayList(
    var isData: Boolean = false,
    var isSelect: Boolean =false,
    var week: String = "",
    var date: String = ""
): Serializable {
    override fun toString(): String {
        return "CalendarDayList(isData=$isData, isSelect=$isSelect, week=$week, date=$date)"
    }
}
