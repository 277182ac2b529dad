/*
 * Pairs a report URL with its year-month; it is available only when neither is blank.
 */
package com.pritabex.dashcamconnected.model

data class MonthlyReportInfo(
    val url: String,
    val yearMonth: String
) {
    fun isAvailable() = url.isNotBlank() && yearMonth.isNotBlank()
}
