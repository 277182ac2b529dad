/*
 * Formats distances and speeds in the unit stored in shared preferences, where "M" selects miles
 * and anything else is metric, and turns a day count into localized year, month or day text.
 */
package com.pritabex.dashcamconnected.util

import android.content.Context
import android.text.TextUtils
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.periodUntil
import kotlinx.datetime.plus

fun convertDist(distance: Int): String {
    return if (TextUtils.equals(
            SharedPreferenceUtil.getSharedPreference(
                DartNBIOTApplication.getContext(),
                SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED
            ), "M"
        )
    ) {
        // Converts metres to miles rounded to one decimal: 2414 gives 1.49998, times 10 rounds to
        // 15, so "1.5".
        String.format(
            Locale.getDefault(), "%.1f", Math.rint(distance / 1609.34 * 10) / 10
        )
    } else {
        if (distance < 1000) {
            distance.toString()
        } else {
            (distance / 100 + if (distance % 100 >= 50) 1 else 0).let { "${it / 10}.${it % 10}" }
        }
    }
}

fun convertSpeed(speed: Int): String {
    val defaultSpeedUnit = "K"
    val preference = SharedPreferenceUtil.getSharedPreferenceDefault(
        DartNBIOTApplication.getContext(), SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED, defaultSpeedUnit
    )

    return if (TextUtils.equals(preference, "M")) {
        // 100 km/h gives 62.137, rounded to "62 mph".
        String.format(
            Locale.getDefault(), "%d mph", ((speed.times(1000)).div(1609.34)).roundToInt()
        )
    } else {
        "$speed km/h"
    }
}

fun Int.toPeriodText(context: Context): String {
    val nowDate = LocalDate.today()
    // Years and months come from the calendar starting today, so the split depends on month
    // lengths, while the day text uses the raw count.
    val period = nowDate.periodUntil(nowDate + DatePeriod(days = this))
    val year = period.years
    val month = period.months
    val day = this

    return buildString {
        when {
            year > 0 && month > 0 ->
                append(
                    context.getString(R.string.year_format, year.toString()),
                    " ", context.getString(R.string.period_month_unit, month.toString())
                )

            year > 0 -> append(context.getString(R.string.year_format, year.toString()))
            // One or two months without any years fall through to days, e.g. 60 days shows as 60
            // days.
            month >= 3 -> append(context.getString(R.string.period_month_unit, month.toString()))
            else -> append(context.getString(R.string.day_format, day.toString()))
        }
    }
}
