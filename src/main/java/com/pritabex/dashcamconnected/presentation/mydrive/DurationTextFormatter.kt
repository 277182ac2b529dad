/*
 * Formats a minute count as localized hour and minute text, and leaves out the minute part on
 * whole hours.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pritabex.dashcamconnected.R

internal object DurationTextFormatter {
    @Composable
    fun formatDuration(totalMinutes: Int): String {
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return if (hours > 0) {
            if (minutes == 0) {
                stringResource(R.string.time_hour_format, hours)
            } else {
                "${stringResource(R.string.time_hour_format, hours)} ${stringResource(R.string.time_minute_format, minutes)}"
            }
        } else {
            // Any total under 60, including zero or negative input, shows at least one minute; 125
            // instead goes through the branch above as 2 hours plus 5 minutes.
            stringResource(R.string.time_minute_format, minutes.coerceAtLeast(1))
        }
    }
}
