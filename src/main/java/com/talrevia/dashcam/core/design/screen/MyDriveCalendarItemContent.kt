/*
 * Renders one cell of a lazy calendar list in year, month or day view. The item number at the
 * given index becomes the year, month or day of a date completed from baseDate. That date's key is
 * matched against selectedKeys to decide whether the cell has data, and selectedDay picks the
 * highlighted cell. A cell that has data and is not selected is clickable and reports its item
 * through DaySelectAction. Its label comes from monthLabels, from a string resource, or from a
 * zero-padded day number.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.model.CalendarType
import com.talrevia.dashcam.core.design.style.blue600
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import kotlinx.datetime.LocalDate

internal class MyDriveCalendarItemContent(
    private val items: List<Int>,
    private val calendarType: CalendarType,
    private val baseDate: LocalDate,
    private val selectedKeys: List<String>,
    private val selectedDay: Int,
    private val width: Dp,
    private val onDaySelect: ((Int) -> Unit)?,
    private val dayTitleRes: (LocalDate) -> Int,
    private val monthLabels: List<String>?,
    private val fallbackRes: Int,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // items[index] throws if the index is outside the list; the value is a year, month or day
        // depending on calendarType.
        val item = items[index]
        val year = if (calendarType == CalendarType.YEAR) item else baseDate.year
        val month = if (calendarType == CalendarType.MONTH) item else baseDate.monthNumber
        val day = if (calendarType == CalendarType.DAY) item else 1
        // The date parts a view does not vary come from baseDate, and the day defaults to 1: in
        // MONTH view, with baseDate 2024-05-20 and item 3, the date is 2024-03-01; in DAY view,
        // item 31 with a 30-day base month makes LocalDate throw.
        val date = LocalDate(year, month, day)
        val key = date.toIsoBasicFormattedString()
        // Keys are compared by their "yyyy" or "yyyyMM" prefix for year and month views
        val hasData = when (calendarType) {
            // The prefix set is rebuilt on every call, so once for each rendered cell.
            CalendarType.YEAR -> selectedKeys.map { it.take(4) }
                .toSet()
                .contains(key.take(4))

            CalendarType.MONTH -> selectedKeys.map { it.take(6) }
                .toSet()
                .contains(key.take(6))

            CalendarType.DAY -> selectedKeys.contains(key)
        }
        // selectedDay is compared with the raw item, so it must hold a year, month or day number
        // matching the current view; a cell without data is never shown as selected.
        val isSelected = hasData && item == selectedDay
        val backgroundColor = if (isSelected) blue600 else Color.Transparent
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on onDaySelect and item, so the click action is recreated only when either of them
        // changes.
        val onClick = remember(onDaySelect, item) {
            DaySelectAction(
                onSelect = onDaySelect,
                day = item,
            )
        }

        // Clicks are enabled only for cells that have data and are not already selected; the
        // background and the clip use the same 4 dp rounded shape.
        Column(
            modifier = Modifier
                .width(width)
                .fillMaxHeight()
                .background(backgroundColor, RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = if (isSelected) {
                            white
                        } else {
                            Color.Unspecified
                        },
                    ),
                    enabled = hasData && !isSelected,
                    onClick = onClick,
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the DAY view shows a title above the number; dayTitleRes picks its string
            // resource id from the date.
            if (calendarType == CalendarType.DAY) {
                Text(
                    text = stringResource(dayTitleRes(date)),
                    color = when {
                        !hasData -> gray400
                        isSelected -> white
                        else -> gray600
                    },
                    style = MaterialTheme.typography.title2_2,
                )
                Spacer(modifier = Modifier.height(4.dp))
            }

            val dataText = when (calendarType) {
                // monthLabels is read by list position, not by month number; a null list or a
                // missing entry falls back to fallbackRes formatted with the item.
                CalendarType.MONTH -> monthLabels?.getOrNull(index) ?: stringResource(
                    fallbackRes,
                    item,
                )

                // Day 7 renders as "07".
                CalendarType.DAY -> "%02d".format(item)
                else -> stringResource(fallbackRes, item)
            }
            // Missing data takes precedence over selection when the text color is chosen.
            AutoSizeText(
                text = dataText,
                color = when {
                    !hasData -> gray400
                    isSelected -> white
                    else -> gray900
                },
                fontSize = MaterialTheme.typography.title2_2.fontSize,
                maxLines = 1,
                style = MaterialTheme.typography.title2_2,
            )
        }
    }
}
