/*
 * Composable wrapper that passes a date to getDaysAgoText and returns its text, giving the list a
 * single formatter to call.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.runtime.Composable
import kotlinx.datetime.LocalDate

internal object DaysAgoTextFormatter {
    @Composable
    fun formatDaysAgo(date: LocalDate): String {
        return getDaysAgoText(targetDate = date)
    }
}
