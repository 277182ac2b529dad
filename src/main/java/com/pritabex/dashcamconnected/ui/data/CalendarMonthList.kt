/*
 * Serializable, mutable calendar-month row: month text, plus flags for whether it has data and is
 * selected.
 */
package com.pritabex.dashcamconnected.ui.data

import java.io.Serializable

data class CalendarMonthList(
    var isData: Boolean = false,
    var isSelect: Boolean =false,
    var month: String = ""
) : Serializable {
    override fun toString(): String {
        return "CalendarMonthList(isData=$isData, isSelect=$isSelect, month=$month)"
    }
}
