/*
 * Shows a date-picking dialog that returns the chosen day as epoch milliseconds.
 * ConnectedDatePicker builds a remembered DatePickerState whose SelectableDates limits years and
 * days according to a SelectableDateRange. It then places a DatePicker and a BasePopupButton row
 * inside a DatePickerDialog whose own confirm slot is left empty. The confirm button hands the
 * current selection, or the starting value when nothing is selected, to onClickConfirm. The cancel
 * button and dismissing the dialog both call onClickCancel.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.button.BasePopupButton
import com.talrevia.dashcam.core.design.style.Gray400
import com.talrevia.dashcam.core.design.style.Gray800
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.MainBlue

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Passing null for range is not the same as UNLIMITED: both checks below fall through to their
 * else branch, which allows only today and earlier.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConnectedDatePicker(
    range: SelectableDateRange? = SelectableDateRange.UNLIMITED,
    confirmBtnText: String,
    cancelBtnText: String,
    onClickConfirm: (Long) -> Unit,
    onClickCancel: () -> Unit,
) {
    // 현재 날짜 및 기본 선택 날짜 설정
    val timeZone = TimeZone.currentSystemDefault()
    val now = Clock.System.now().toLocalDateTime(timeZone)
    // The local wall-clock time is relabelled as UTC so its millis land on the same calendar day
    // in the picker, which reads millis as UTC. The value keeps the time of day rather than
    // midnight.
    val initialMillis =
        now.toInstant(TimeZone.UTC).toEpochMilliseconds() // 초기값: 현재 날짜

    // 범위를 커스터마이징할 수 있는 DatePickerState 설정
    val datePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis = initialMillis,
            selectableDates =
                object : SelectableDates {
                    override fun isSelectableYear(year: Int): Boolean {
                        if (range == SelectableDateRange.UNLIMITED) return true
                        val currentYear = now.year
                        // For FROM_ONE_YEAR_AGO_TO_TODAY only two years pass: with a current year
                        // Y, Y-1 and Y are selectable and Y+1 is not.
                        return when (range) {
                            SelectableDateRange.FROM_ONE_YEAR_AGO_TO_TODAY -> {
                                year in (currentYear - 1)..currentYear
                            }
                            else -> year <= currentYear // 과거만 허용
                        }
                    }

                    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                        if (range == SelectableDateRange.UNLIMITED) return true
                        // The picker's millis are read back in UTC, matching how initialMillis was
                        // built, and the resulting date is compared with today's date in the
                        // system time zone.
                        val date =
                            Instant
                                .fromEpochMilliseconds(utcTimeMillis)
                                .toLocalDateTime(TimeZone.UTC)
                                .date
                        val today = now.date
                        return when (range) {
                            SelectableDateRange.FROM_ONE_YEAR_AGO_TO_TODAY -> {
                                // Both ends are inclusive, so the same day one year back and today
                                // itself can be picked.
                                date >= today.minus(1, DateTimeUnit.YEAR) && date <= today
                            }
                            else -> date <= today // 과거만 허용
                        }
                    }
                },
        )
    // selectedDateMillis is state read during composition, so a new selection recomposes this line
    // and the confirm lambda below captures the latest value. When no date is selected it falls
    // back to initialMillis.
    val selectedMillis = datePickerState.selectedDateMillis ?: initialMillis

    // A transparent container lets the white rounded Column background below draw the visible
    // surface, with the same 8dp corners as the dialog shape.
    val datePickerColors =
        DatePickerDefaults.colors(
            containerColor = Color.Transparent,
        )
    val datePickerShape = RoundedCornerShape(8.dp)

    DatePickerDialog(
        onDismissRequest = onClickCancel,
        confirmButton = {},
        shape = datePickerShape,
        colors = datePickerColors,
    ) {
        Column(
            modifier =
                Modifier
                    .background(Color.White, RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // These colors shadow the outer ones for the inner DatePicker only. Today's border is
            // white on a white container, so today's date is not outlined.
            val datePickerColors =
                DatePickerDefaults.colors(
                    containerColor = Color.White,
                    weekdayContentColor = Gray400,
                    navigationContentColor = Gray900,
                    currentYearContentColor = MainBlue,
                    selectedYearContentColor = Color.White,
                    selectedYearContainerColor = MainBlue,
                    dayContentColor = Gray800,
                    selectedDayContainerColor = MainBlue,
                    todayContentColor = Gray800,
                    todayDateBorderColor = Color.White,
                )

            // Hiding the mode toggle keeps the picker in calendar mode, and the fixed headline is
            // shown in place of a title.
            DatePicker(
                state = datePickerState,
                title = null,
                headline = { BaseTypography(text = "촬영 날짜 선택") },
                showModeToggle = false,
                colors = datePickerColors,
            )

            // These buttons stand in for the dialog's empty confirm slot. Cancel calls the same
            // callback as dismissing the dialog.
            BasePopupButton(
                positiveText = confirmBtnText,
                negativeText = cancelBtnText,
                onPositiveClick = { onClickConfirm(selectedMillis) },
                onNegativeClick = onClickCancel,
            )
        }
    }
}

@Preview
@Composable
fun DatePickerPreview() {
    // The preview uses the default UNLIMITED range, so every date is selectable in it.
    ConnectedDatePicker(
        confirmBtnText = "확인",
        cancelBtnText = "취소",
        onClickCancel = {},
        onClickConfirm = {},
    )
}
