/*
 * Builds the Compose pieces of a driving-history screen: a year, month and day picker, a daily
 * list whose selected row opens a distance and time strip, a monthly list, a map legend, a list
 * handle and a page layout that reports where the map area sits. MyDriveCalendar keeps which
 * selector tab is open and turns a tapped value into a (year, month, day) callback with the day
 * clamped to the month. MyDriveDailyList keeps one scrollIndex that its scroll collector, item
 * clicks and item animation callbacks all read and write, and it passes that index out through
 * onRequestRouteLine. Day strings are parsed in basic ISO form, with today as the fallback, and
 * getDaysOfWeekIconRes supplies the weekday icons used by the rows and the day chips.
 */
package com.talrevia.dashcam.core.design.screen

import kotlinx.datetime.format.char
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.MultiLineItem
import com.talrevia.dashcam.core.design.components.button.ChipButton
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.model.CalendarType
import com.talrevia.dashcam.core.design.model.DailyInfoUiState
import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.design.utils.mirror
import com.talrevia.dashcam.core.design.utils.withAlpha
import com.talrevia.dashcam.core.utils.time.getLengthOfMonth
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.talrevia.dashcam.core.design.R

import java.time.DayOfWeek
import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlin.math.floor

/**
 * Draws one chip per calendarText entry as tabs. Tab 0 opens the year selector, tab 1 the month
 * selector and tab 2 the day selector, so calendarTextFormat is read at the same index and needs
 * an entry for each tab that can open. A chip at index 3 or higher sets selectedIndex, but the
 * when below has no branch for it, so nothing opens. onDateChanged returns a drawable resource for
 * a date and is used only under the day chips.
 */
@Composable
fun MyDriveCalendar(
    calendarText: List<String>,
    calendarTextFormat: List<Int>,
    selectedDate: LocalDate,
    availableDates: List<String>,
    onDateChanged: (LocalDate) -> Int = { getDaysOfWeekIconRes(it.dayOfWeek) },
    monthOptions: List<String>? = null,
    onSelected: ((Int, Int, Int) -> Unit)? = null,
) {
    // Index of the opened selector tab, -1 when none is open
    var selectedIndex by remember { mutableIntStateOf(-1) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Tapping the chip that is already open sets the index back to -1 and closes the
            // selector. Tapping any other chip switches straight to that tab.
            calendarText.forEachIndexed { index, item ->
                ChipButton(
                    text = item,
                    modifier = Modifier.weight(1f),
                    selected = index == selectedIndex,
                    onClick = {
                        val current = selectedIndex
                        selectedIndex = if (current == index) -1 else index
                    },
                )
            }
        }

        HorizontalDivider(thickness = 1.dp, color = gray100)

        if (selectedIndex >= 0) {
            when (selectedIndex) {
                0 -> {
                    // Gives last year and this year in ascending order. For example, if today is
                    // in 2025, the values 1 and 0 become [2024, 2025]. Changing the year keeps the
                    // month and clamps the day, so 29 Feb 2024 moved to 2023 becomes day 28.
                    val years = (1 downTo 0).map { LocalDate.today().year - it }
                    MyDriveCalendarSelector(
                        type = CalendarType.YEAR,
                        date = selectedDate,
                        values = years,
                        availableDates = availableDates,
                        textFormat = calendarTextFormat[selectedIndex],
                        selectedValue = selectedDate.year,
                        spacing = 40.dp,
                        visibleCount = 2,
                        onSelected = { year ->
                            val day = selectedDate.dayOfMonth.coerceAtMost(getLengthOfMonth(year, selectedDate.monthNumber))
                            onSelected?.invoke(year, selectedDate.monthNumber, day)
                        },
                    )
                }

                1 -> {
                    // The month labels come from monthOptions by list index when it is given, so
                    // index 0 labels month 1. A new month keeps the year and clamps the day to the
                    // new month's length, so 31 January moved to April gives day 30.
                    val months = (1..12).toList()
                    MyDriveCalendarSelector(
                        type = CalendarType.MONTH,
                        date = selectedDate,
                        list = monthOptions,
                        values = months,
                        availableDates = availableDates,
                        textFormat = calendarTextFormat[selectedIndex],
                        selectedValue = selectedDate.monthNumber,
                        spacing = 8.dp,
                        visibleCount = 7,
                        onSelected = { month ->
                            val year = selectedDate.year
                            val monthLength = getLengthOfMonth(year, month)
                            val day = selectedDate.dayOfMonth.coerceAtMost(monthLength)
                            onSelected?.invoke(year, month, day)
                        },
                    )
                }

                2 -> {
                    // The values run from 1 to the length of the selected month. A tapped day
                    // therefore needs no clamping and is passed on as it is, together with the
                    // current year and month.
                    val days = (1..getLengthOfMonth(selectedDate.year, selectedDate.monthNumber)).toList()
                    MyDriveCalendarSelector(
                        type = CalendarType.DAY,
                        date = selectedDate,
                        values = days,
                        availableDates = availableDates,
                        textFormat = calendarTextFormat[selectedIndex],
                        onDateChanged = onDateChanged,
                        selectedValue = selectedDate.dayOfMonth,
                        spacing = 8.dp,
                        visibleCount = 7,
                        onSelected = { day ->
                            onSelected?.invoke(selectedDate.year, selectedDate.monthNumber, day)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Shows the values as a horizontal strip of chips on a gray band. A chip is enabled only when some
 * availableDates entry starts with the date prefix for that value. Example widths: on a 360dp
 * screen with spacing 8 and visibleCount 7, the width is (360 - 16 - 48) / 7, about 42.3dp. For
 * years, with spacing 40 and count 2, it is (360 - 80 - 40) / 2 = 120dp.
 */
@Composable
private fun MyDriveCalendarSelector(
    type: CalendarType,
    date: LocalDate,
    list: List<String>? = null,
    values: List<Int>,
    availableDates: List<String>,
    @StringRes textFormat: Int,
    onDateChanged: (LocalDate) -> Int = { getDaysOfWeekIconRes(it.dayOfWeek) },
    selectedValue: Int,
    spacing: Dp,
    visibleCount: Int,
    onSelected: ((Int) -> Unit)? = null,
) {
    // Width that fits visibleCount items between the side paddings
    val itemWidth = (LocalConfiguration.current.screenWidthDp.dp - spacing * 2 - spacing * (visibleCount - 1)) / visibleCount

    // Start scrolled so that the selected value sits near the middle
    val firstVisibleIndex = (values.indexOf(selectedValue) - visibleCount / 2).coerceAtLeast(0)

    // The first visible index only sets the starting position, because rememberLazyListState keeps
    // its state after it is created. For example, day 15 sits at index 14, and 14 - 3 = 11. A
    // value missing from the list gives indexOf -1, which is clamped to 0.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(gray50),
    ) {
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            state = rememberLazyListState(firstVisibleIndex),
            contentPadding = PaddingValues(horizontal = spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // The prefix is zero-padded, so year 2024 gives "2024", month 3 gives "202403" and day
            // 5 of that month gives "20240305". The month and day prefixes take their year, and
            // for days their month, from date.
            itemsIndexed(values) { index, value ->
                val datePrefix = when (type) {
                    CalendarType.YEAR -> "%04d".format(value)
                    CalendarType.MONTH -> "%04d%02d".format(date.year, value)
                    else -> "%04d%02d%02d".format(date.year, date.monthNumber, value)
                }
                Column(
                    modifier = Modifier
                        .width(itemWidth)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The label uses list[index] when list is given and has that index; otherwise
                    // it formats the value with the textFormat resource. An empty availableDates
                    // list disables every chip.
                    ChipButton(
                        text = list?.getOrNull(index) ?: stringResource(textFormat, value),
                        modifier = Modifier.fillMaxWidth(),
                        enabled = availableDates.any { it.startsWith(datePrefix) },
                        selected = value == selectedValue,
                        onClick = { onSelected?.invoke(value) },
                    )
                    // This builds a LocalDate from the shown year and month. The day values come
                    // from 1 to the month length, so the constructed date is always valid here.
                    if (type == CalendarType.DAY) {
                        DrawableImage(onDateChanged(LocalDate(date.year, date.monthNumber, value)))
                    }
                }
            }
        }
    }
}

/**
 * Renders one day row: the weekday icon, the date, the time range, an optional "days ago" badge
 * and a detail arrow. The distance and time strip below it appears only when the row is selected
 * and animation is allowed. Clicks, long clicks and the detail arrow are passed up as callbacks.
 */
@Composable
fun MyDriveDailyItem(
    info: DailyInfoUiState,
    dateTextFormat: DateTimeFormat<LocalDate>,
    isSelected: Boolean = false,
    isNoAnimation: Boolean,
    isMiles: Boolean,
    drivingDistanceText: String,
    drivingTimeText: String,
    onClickItem: () -> Unit,
    onClickDetail: () -> Unit,
    onLongClickItem: () -> Unit,
    onAnimationFinished: () -> Unit,
    onItemTimeText: @Composable (Int) -> String,
    getDaysAgoText: @Composable (selectedDate: LocalDate) -> String,
) {
    // info.day is read as basic ISO, for example "20240305". Text that cannot be parsed falls back
    // to today's date, so the row still renders.
    val date = LocalDate.parseOrNull(info.day, LocalDate.Formats.ISO_BASIC) ?: LocalDate.today()
    val dateText = date.format(dateTextFormat)

    // The distance is treated as meters, and text that is not a number counts as 0.
    val distance = info.distance.toIntOrNull() ?: 0
    val distanceText = when {
        // Miles are truncated to one decimal, not rounded. For example, 5000 m gives 3.1068, times
        // 10 is 31.068, floored to 31, so "3.1mi". The decimal separator follows the default
        // locale.
        isMiles -> String.format(
            Locale.getDefault(), "%.1f", (floor(distance / 1609.34 * 10) / 10.0)
        ) + "mi"

        // Kilometers are truncated to one decimal using integer math. For example, 1534 m gives km
        // 1 and frac 5, so "1.5km", and 1999 m gives "1.9km".
        distance >= 1000 -> {
            val km = distance / 1000
            val frac = (distance % 1000) / 100
            String.format("%d.%dkm", km, frac)
        }

        else -> "${distance}m"
    }

    // timeTaken is 0 when the text is not a number. It is passed unchanged to onItemTimeText for
    // formatting.
    val timeTaken = info.timeTaken.toIntOrNull() ?: 0

    // The selected row gets a gray background and no ripple, so tapping the open row gives no
    // press feedback.
    val isDetailVisible = !isNoAnimation && isSelected
    val backgroundColor = if (isDetailVisible) gray50 else white

    // animateContentSize is added only in animated mode. Its finished listener calls
    // onAnimationFinished after the detail strip grows or shrinks, which lets the list scroll the
    // selected row back into place.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = if (isDetailVisible) null else ripple(),
                onLongClick = onLongClickItem,
                onClick = onClickItem,
            )
            .then(
                if (isNoAnimation) Modifier else Modifier.animateContentSize { _, _ -> onAnimationFinished() },
            )
    ) {
        // The badge is drawn only when getDaysAgoText returns non-blank text for the row's date.
        MultiLineItem(
            text = dateText,
            subtext = info.timeRange,
            modifier = Modifier.background(backgroundColor),
            contentPadding = PaddingValues(start = 16.dp, end = 8.dp),
            leading = {
                DrawableImage(getDaysOfWeekIconRes(date.dayOfWeek))
                Spacer(Modifier.width(16.dp))
            },
            leadingEnd = {
                val daysAgoText = getDaysAgoText(date)
                if (daysAgoText.isNotBlank()) {
                    Spacer(Modifier.width(8.dp))
                    // A 99dp corner radius on an 18dp-tall box rounds the ends fully into a pill.
                    Box(
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(18.dp)
                            .background(white, RoundedCornerShape(99.dp))
                            .border(1.dp, gray200, RoundedCornerShape(99.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = daysAgoText,
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = black,
                            style = MaterialTheme.typography.caption1,
                        )
                    }
                }
            },
            trailing = {
                Spacer(Modifier.width(4.dp))
                DrawableImageButton(
                    R.drawable.conre_ic_arrow_big_right_nor,
                    modifier = Modifier.mirror(),
                    onClick = onClickDetail,
                )
            }
        )
        // The strip is 38dp high: a weighted row fills the space above a 1dp divider. Two
        // equal-weight halves, split by a short vertical divider, hold the distance and the time.
        if (isDetailVisible) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(38.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each half centers its label and value together, so the pairs stay centered
                    // however long the translated labels are.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            text = drivingDistanceText,
                            color = gray500,
                            style = MaterialTheme.typography.body2
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = distanceText,
                            color = gray900,
                            style = MaterialTheme.typography.body2
                        )
                    }
                    VerticalDivider(
                        modifier = Modifier.height(16.dp),
                        thickness = 1.dp,
                        color = gray200,
                    )
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            text = drivingTimeText,
                            color = gray500,
                            style = MaterialTheme.typography.body2
                        )
                        Spacer(Modifier.width(8.dp))
                        // onItemTimeText receives the parsed timeTaken, so the unit and format of
                        // the time text are decided by the caller.
                        Text(
                            text = onItemTimeText(timeTaken),
                            color = gray900,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }

                HorizontalDivider(thickness = 1.dp, color = gray100)
            }
        }
    }
}

/**
 * Works in two modes. When collapsed, the item that stops at the top after a scroll becomes
 * selected and shows its detail strip. When expanded, items show no details or animation, and
 * tapping one selects it and asks the caller to collapse. Long clicks and detail taps report the
 * item index.
 */
@Composable
fun MyDriveDailyList(
    dailyInfos: List<DailyInfoUiState>,
    modifier: Modifier = Modifier,
    isExpanded: Boolean,
    isMiles: Boolean = false,
    drivingDistanceText: String,
    drivingTimeText: String,
    format: DateTimeFormat<LocalDate> = LocalDate.Format {
        // The default format writes year, month and day separated by dots. Month and day are
        // zero-padded by default, for example "2024.03.05".
        year()
        char('.')
        monthNumber()
        char('.')
        dayOfMonth()
    },
    onCollapse: () -> Unit,
    onRequestRouteLine: (Int) -> Unit,
    onClickDetail: (Int) -> Unit,
    onLongClickItem: (Int) -> Unit,
    onItemTimeText: @Composable (Int) -> String,
    getDaysAgoText: @Composable (selectedDate: LocalDate) -> String,
) {
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    var scrollIndex by remember { mutableIntStateOf(0) }
    // New data scrolls back to the top and resets the selection to the first row. Without this,
    // scrollIndex could point past the end of a shorter list.
    LaunchedEffect(dailyInfos) {
        listState.scrollToItem(0)
        scrollIndex = 0
    }
    // When the list expands, it jumps to the selected row so the full list opens at the current
    // item. This also runs once at first composition if the list starts expanded.
    LaunchedEffect(isExpanded) {
        if (isExpanded) {
            listState.scrollToItem(scrollIndex)
        }
    }

    var listHeight by remember { mutableStateOf(0.dp) }
    var listBottomPadding by remember { mutableStateOf(0.dp) }
    var isOverlayVisible by remember { mutableStateOf(false) }

    // The collector restarts whenever the data or the mode changes. It acts only in collapsed
    // mode: it shows the touch-blocking overlay while a scroll runs, then selects the first
    // visible row and asks for its route line once scrolling stops.
    LaunchedEffect(dailyInfos, isExpanded) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { isScrolling ->
                if (!isExpanded) {
                    isOverlayVisible = isScrolling
                    if (!isScrolling) {
                        scrollIndex = listState.firstVisibleItemIndex
                        onRequestRouteLine(scrollIndex)
                    }
                }
            }
    }

    // Bottom padding lets the last item scroll up to the top of the list
    LaunchedEffect(listHeight, dailyInfos.size, isExpanded) {
        // The keys do not include scrollIndex, so the padding is recomputed only when the height,
        // item count or mode changes. For example, with a 400dp list and a row that is not last,
        // the padding is 400 - 80 = 320dp. A list shorter than the offset gets 0dp.
        val bottomPadding = if (isExpanded) {
            0.dp
        } else {
            val offset = if (scrollIndex == dailyInfos.lastIndex) 118.dp else 80.dp
            (listHeight - offset).coerceAtLeast(0.dp)
        }
        listBottomPadding = bottomPadding
    }

    Box(modifier = Modifier.then(modifier)) {
        val density = LocalDensity.current
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged {
                    // Each size change updates listHeight, which restarts the padding effect
                    // above.
                    listHeight = with(density) { it.height.toDp() }
                },
            state = listState,
            contentPadding = PaddingValues(bottom = listBottomPadding)
        ) {
            // isNoAnimation follows isExpanded, so the expanded list never shows detail strips or
            // runs size animations.
            itemsIndexed(dailyInfos) { index, item ->
                MyDriveDailyItem(
                    info = item,
                    dateTextFormat = format,
                    isSelected = index == scrollIndex,
                    isNoAnimation = isExpanded,
                    isMiles = isMiles,
                    drivingDistanceText = drivingDistanceText,
                    drivingTimeText = drivingTimeText,
                    onClickItem = {
                        if (isExpanded) {
                            // Setting scrollIndex before onCollapse means the row tapped in the
                            // expanded list is the selected one once the list collapses.
                            scrollIndex = index
                            onCollapse()
                        } else {
                            // In collapsed mode, a tap scrolls the row to the top. When that
                            // scroll ends, the collector above makes it the selected row.
                            coroutineScope.launch { listState.animateScrollToItem(index) }
                        }
                    },
                    onClickDetail = { onClickDetail(index) },
                    onLongClickItem = { onLongClickItem(index) },
                    onAnimationFinished = {
                        if (index == scrollIndex) {
                            coroutineScope.launch { listState.animateScrollToItem(index) }
                        }
                    },
                    onItemTimeText = onItemTimeText,
                    getDaysAgoText = getDaysAgoText,
                )
            }
        }

        // Swallows touches on the items while the list is scrolling
        if (!isExpanded && isOverlayVisible) {
            // The overlay consumes clicks with no ripple, so a tap that stops a fling does not
            // also select or open a row.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    )
            )
        }
    }
}

/**
 * Lays the entries out in equal-width slots across the bar. onSizeChanged sits after padding, so
 * it measures the inner width; for example, 360dp minus 32dp gives 328dp, and four entries get
 * 82dp each. Until the first measurement the slots are 0dp wide. With an empty list no slot is
 * built, so the division by items.size never runs.
 */
@Composable
fun MyDriveDailyMapLegend(items: List<Pair<Int, String>>) {
    val density = LocalDensity.current
    var legendWidth by remember { mutableStateOf(0.dp) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(gray900.withAlpha(0.8f))
            .padding(horizontal = 16.dp)
            .onSizeChanged {
                legendWidth = with(density) { it.width.toDp() }
            },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEach { (iconRes, text) ->
                Row(
                    modifier = Modifier.width(legendWidth / items.size),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    DrawableImage(iconRes)
                    Spacer(Modifier.width(4.dp))
                    // The label takes the width left after the icon and a 4dp gap, in white 13
                    // text over at most two lines.
                    AutoSizeText(
                        text = text,
                        modifier = Modifier.weight(1f),
                        color = white,
                        fontSize = 13.dpToSp(),
                        maxLines = 2,
                        style = MaterialTheme.typography.body2.copy(fontSize = 13.dpToSp()),
                    )
                }
            }
        }
    }
}

/**
 * Draws a 40dp clickable bar with an arrow and the count text, followed by a divider. The arrow
 * points down when isCollapsed is true and up otherwise.
 */
@Composable
fun MyDriveListHandle(
    recordCount: Int,
    myDriveCountText: String,
    isCollapsed: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            val countText = recordCount.toString()
            // Highlights the count inside the text
            val myDriveCountAnnotated = buildAnnotatedString {
                append(myDriveCountText)
                // Only the first occurrence of the count's digits is colored. For example, "12
                // drives" with a count of 12 colors positions 0 to 2. If the text does not contain
                // the number, it is shown without any highlight.
                val startIndex = myDriveCountText.indexOf(countText)
                if (startIndex >= 0) {
                    addStyle(
                        style = SpanStyle(color = mainBlue),
                        start = startIndex,
                        end = startIndex + countText.length,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DrawableImage(if (isCollapsed) R.drawable.conre_ic_arrow_small_down_nor else R.drawable.conre_ic_arrow_small_up_nor)
                Spacer(Modifier.width(8.dp))
                Text(
                    text = myDriveCountAnnotated,
                    color = gray600,
                    style = MaterialTheme.typography.body2,
                )
            }
        }

        HorizontalDivider(thickness = 1.dp, color = gray100)
    }
}

/**
 * Shows the text centered in a 48dp white bar above a 1dp divider; the text takes the weighted
 * space so the divider stays at the bottom.
 */
@Composable
fun MyDriveMonthlyHeader(
    text: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(white),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = gray900,
                style = MaterialTheme.typography.title2
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = gray100,
        )
    }
}

/**
 * Lists monthly entries with a default month.day format such as "03.05". A long press passes the
 * entry's raw day string, not the parsed date.
 */
@Composable
fun MyDriveMonthlyList(
    monthlyInfos: List<MonthlyInfoUiState>,
    modifier: Modifier = Modifier,
    format: DateTimeFormat<LocalDate> = LocalDate.Format {
        monthNumber()
        char('.')
        dayOfMonth()
    },
    onLongClickItem: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.then(modifier),
    ) {
        items(monthlyInfos) { item ->
            MyDriveMonthlyItem(item, format) { onLongClickItem(item.day) }
        }
    }
}

/**
 * Like the daily row, this falls back to today when the day string cannot be parsed. pointerInput
 * is keyed on onLongClick, so a new callback restarts the gesture detector instead of keeping the
 * old one.
 */
@Composable
internal fun MyDriveMonthlyItem(
    item: MonthlyInfoUiState,
    format: DateTimeFormat<LocalDate>,
    onLongClick: () -> Unit,
) {
    val date = LocalDate.parseOrNull(item.day, LocalDate.Formats.ISO_BASIC) ?: LocalDate.today()
    val dateText = date.format(format)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(white)
            .pointerInput(onLongClick) {
                detectTapGestures(
                    onLongPress = { onLongClick() },
                )
            }
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DrawableImage(getDaysOfWeekIconRes(date.dayOfWeek))
            Text(
                text = dateText,
                color = gray900,
                style = MaterialTheme.typography.title2
            )

            // The time range stays on one line and is cut with an ellipsis when the date and icon
            // leave too little room.
            Text(
                text = item.timeRange,
                color = gray500,
                style = MaterialTheme.typography.body2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        HorizontalDivider(
            thickness = 1.dp,
            color = gray100,
        )
    }
}

/**
 * Stacks the header, a map slot with weight 6 and the list, which has weight 4 when collapsed or
 * its natural height when expanded. When selectPageIndex is true, the header is drawn over the
 * column instead, and only while the list is not expanded. The map slot reports its distance from
 * the root top and root bottom in pixels. For example, with a root bottom of 2000 and a slot from
 * 200 to 1400, it reports (200, 600).
 */
@Composable
fun MyDrivePageContent(
    isListVisible: Boolean,
    isExpanded: Boolean,
    selectPageIndex: Boolean,
    onChangeMapOffset: (topOffset: Int, bottomOffset: Int) -> Unit,
    headerContent: @Composable () -> Unit,
    listContent: @Composable ColumnScope.(isExpanded: Boolean) -> Unit,
    drageChildContent: (@Composable () -> Unit)? = null,
) {
    var rootBottom by remember { mutableFloatStateOf(0f) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                rootBottom = coordinates.boundsInRoot().bottom
            },
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (!selectPageIndex) {
                headerContent()
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(6f)
                    .onGloballyPositioned { coordinates ->
                        val rect = coordinates.boundsInRoot()
                        // Bounds with zero area are skipped, so no offsets are reported while the
                        // slot has no size. While rootBottom is still 0, the bottom difference is
                        // negative and is clamped to 0.
                        if (!rect.isEmpty) {
                            val topOffset = rect.top.toInt().coerceAtLeast(0)
                            val bottomOffset = (rootBottom - rect.bottom).toInt().coerceAtLeast(0)
                            onChangeMapOffset(topOffset, bottomOffset)
                        }
                    },
            ) {
                if (drageChildContent != null) {
                    drageChildContent()
                }
            }
            // In expanded mode the list column takes its natural height. The map slot, being the
            // only weighted child, then gets whatever space is left.
            if (isListVisible) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (!isExpanded) Modifier.weight(4f) else Modifier)
                        .background(white),
                    content = { listContent(isExpanded) }
                )
            }
        }

        if (selectPageIndex && !isExpanded) {
            headerContent()
        }
    }
}

/**
 * Maps each java.time weekday to its icon resource. The when covers all seven values, so every day
 * has an icon, and it is the default for the calendar's day-chip icons.
 */
@DrawableRes
fun getDaysOfWeekIconRes(dayOfWeek: DayOfWeek): Int = when (dayOfWeek) {
    DayOfWeek.MONDAY -> R.drawable.conre_ic_week_monday
    DayOfWeek.TUESDAY -> R.drawable.conre_ic_week_tuesday
    DayOfWeek.WEDNESDAY -> R.drawable.conre_ic_week_wednesday
    DayOfWeek.THURSDAY -> R.drawable.conre_ic_week_thursday
    DayOfWeek.FRIDAY -> R.drawable.conre_ic_week_friday
    DayOfWeek.SATURDAY -> R.drawable.conre_ic_week_saturday
    DayOfWeek.SUNDAY -> R.drawable.conre_ic_week_sunday
}
