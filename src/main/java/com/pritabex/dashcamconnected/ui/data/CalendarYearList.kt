/*
 * Serializable, mutable calendar-year row: year text, plus flags for whether it has data and is
 * selected.
 */
package com.pritabex.dashcamconnected.ui.data

import java.io.Serializable

data class CalendarYearList(
    var isData: Boolean = false,
    var isSelect: Boolean =false,
    var year: String = ""
): Serializable {
    override fun toString(): String {
        return "CalendarYearList(isData=$isData, isSelect=$isSelect, year=$year)"
    }
}
