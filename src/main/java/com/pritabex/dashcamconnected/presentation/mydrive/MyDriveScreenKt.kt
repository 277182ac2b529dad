/*
 * Builds the My Drive screen: a local nav host with a summary page plus detail and edit
 * destinations, all driven by one MyDriveViewModel. State flows down from the view model and
 * intents flow back up to it. The summary page has a daily/monthly tab row over a pager whose
 * pages change only through tab clicks, an optional calendar header, and a map on each page.
 * Entering the screen sends Init, and calendar picks and tab changes send request intents; a
 * limited charge code restricts monthly requests, data and maps to the current month. The daily
 * map draws one route with pins, while the monthly map clusters per-drive points.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.ConnectedTab
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.topbar.TopBarAction
import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState
import com.talrevia.dashcam.core.design.screen.MyDriveCalendar
import com.talrevia.dashcam.core.design.screen.MyDrivePageContent
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.design.utils.getResourceHeight
import com.talrevia.dashcam.core.design.utils.toFloatPx
import com.talrevia.dashcam.core.design.utils.toIntPx
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import com.talrevia.dashcam.core.utils.time.toYearMonthFormattedString
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.MyDriveTab
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.LocalChargeCode
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.getMonthString
import com.pritabex.dashcamconnected.util.toMonthString
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import java.time.DayOfWeek
import com.talrevia.dashcam.core.design.R as DesignR

/**
 * Hosts the three routes on a nav controller remembered here. The same viewModel and uiState reach
 * every destination, so the detail and edit pages read and change the state the summary page
 * shows.
 */
@Composable
fun MyDriveScreen(
    isFromMonthlyReport: Boolean,
    monthlyReportYearMonth: String,
    monthlyReportUrl: String,
    myDriveDate: String,
    onBack: () -> Unit,
    onConnectUiState: (uiState: BaseViewModel) -> Unit,
    checkShowReviewPopup: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: MyDriveViewModel = viewModel()
    // The State object itself is handed to the side-effect task below, not a single read value;
    // uiState is the delegated read used by the destinations.
    val uiStateHolder = viewModel.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val navController = rememberNavController()
    // Back from the summary page calls checkShowReviewPopup first, but only when the view model
    // reports isEnterDetail. It then always calls onBack.
    val onBackPressed = {
        if (viewModel.isEnterDetail) {
            checkShowReviewPopup()
        }
        onBack()
    }
    // Keyed on Unit, so the view model is handed to the caller once per entry into composition,
    // and then its navigation effects are collected.
    LaunchedEffect(Unit) {
        SideEffectCollectionTask(onConnectUiState, viewModel, context, navController, onBack, uiStateHolder)()
    }
    ConnectedNavHost(
        navController = navController,
        startDestination = NavScreen.MyDrive().route,
        builder = {
            composable(NavScreen.MyDrive().route) {
                myDriveContent(
                    uiState = uiState,
                    onIntent = viewModel::intent,
                    effect = viewModel.sideEffect,
                    isFromMonthlyReport = isFromMonthlyReport,
                    monthlyReportYearMonth = monthlyReportYearMonth,
                    monthlyReportUrl = monthlyReportUrl,
                    date = myDriveDate,
                    onBack = onBackPressed
                )
            }
            composable(
                route = NavScreen.MyDriveDetail().route,
                arguments = NavScreen.MyDriveDetail.arguments
            ) {
                // Detail and edit receive the view model itself and this host's nav controller, so
                // they can send intents and navigate inside this host.
                MyDriveDetailContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    navController = navController
                )
            }
            composable(
                route = NavScreen.MyDriveEdit().route,
                arguments = NavScreen.MyDriveEdit.arguments
            ) {
                MyDriveEditContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    navController = navController
                )
            }
        }
    )
    SpecificUiComponent(viewModel = viewModel)
}

/**
 * Summary page. It only reads state and sends intents, keeping no data of its own beyond the pager
 * state; effect is passed through untouched to the monthly map.
 */
@Composable
internal fun myDriveContent(
    uiState: MyDriveViewModel.State,
    onIntent: (MyDriveViewModel.Intent) -> Unit,
    effect: SharedFlow<MyDriveViewModel.Effect>,
    isFromMonthlyReport: Boolean,
    monthlyReportYearMonth: String,
    monthlyReportUrl: String,
    date: String,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    ConnectedBackHandler {
        onBack()
    }
    val popupUiState = uiState.popupUiState
    // Only a SimpleConfirmMessage popup is drawn here. Both buttons send DismissPopup, and the
    // positive button runs its action after that intent is sent.
    if (popupUiState is PopupUiState.SimpleConfirmMessage) {
        val resString = stringResource(id = popupUiState.text)
        DefaultTitlePopup(
            contentText = resString,
            negativeText = stringResource(R.string.cancel),
            positiveText = stringResource(R.string.confirm),
            cancelable = false,
            onPositiveClick = {
                onIntent(MyDriveViewModel.Intent.DismissPopup)
                popupUiState.onClickPositive()
            },
            onNegativeClick = {
                onIntent(MyDriveViewModel.Intent.DismissPopup)
            }
        )
    }

    // Recomputed on every composition from today's date. Every limited-charge-code check below
    // compares a year-month against this value.
    val currentYearMonth = LocalDate.today().toYearMonthFormattedString()
    // Opens on the monthly page when coming from a monthly report, otherwise on the daily page.
    // The page count follows the number of MyDriveTab entries.
    val pagerState = rememberPagerState(
        initialPage = if (isFromMonthlyReport) MyDriveTab.MONTHLY.index else MyDriveTab.DAILY.index
    ) { MyDriveTab.entries.size }

    // Runs once per entry into composition, and a missing stored iccid becomes an empty string.
    // From a monthly report, "01" is appended to the report's year-month as the day, so the date
    // points at the first of that month. Otherwise a blank date falls back to today in ISO basic
    // form.
    LaunchedEffect(Unit) {
        val iccid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1) ?: ""
        onIntent(MyDriveViewModel.Intent.Init(iccid, isFromMonthlyReport, isFromMonthlyReport, if (isFromMonthlyReport) monthlyReportYearMonth + "01" else date.ifBlank { LocalDate.today().toIsoBasicFormattedString() }))
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The help toggle shows a two-message tooltip when selected and sends DismissTooltip when
        // deselected. The calendar toggle starts selected when coming from a monthly report or
        // when the calendar is already expanded, and each change is sent as ExpandCalendar.
        TopBar(
            title = stringResource(R.string.my_driving),
            onBackClick = onBack,
            actions = listOf(
                TopBarAction.Toggle(
                    imgResNormal = DesignR.drawable.conre_btn_help_nor,
                    imgResSelected = DesignR.drawable.conre_btn_help_sel,
                    onSelectedChange = { isSelected ->
                        if (isSelected) {
                            onIntent(
                                MyDriveViewModel.Intent.ShowTooltip(
                                    TooltipUiState.Help(
                                        messages = listOf(
                                            context.getString(R.string.my_drive_help),
                                            context.getString(R.string.my_drive_help_2)
                                        ),
                                        endOffset = 41.dp,
                                    )
                                )
                            )
                        } else {
                            onIntent(MyDriveViewModel.Intent.DismissTooltip)
                        }
                    },
                    deselectDuration = 5000,
                ),
                TopBarAction.Toggle(
                    imgResNormal = DesignR.drawable.conre_btn_calendar_nor,
                    imgResSelected = DesignR.drawable.conre_btn_calendar_sel,
                    initialSelected = isFromMonthlyReport || uiState.isExpandedCalendar,
                    onSelectedChange = { isSelected ->
                        onIntent(MyDriveViewModel.Intent.ExpandCalendar(isSelected))
                    },
                )
            )
        )

        // Charge codes 107 and 108 only get data for the current month
        val isLimitedChargeCode = listOf("107", "108").contains(LocalChargeCode.current)

        // The header follows the selected tab. Daily shows year, month and day of
        // selectedDateDaily; monthly uses selectedDateMonthly and has a null day, which
        // listOfNotNull drops. headerLayout always lists all three formats.
        if (uiState.isExpandedCalendar) {
            val selectedDateSource = when (uiState.selectedTab) {
                MyDriveTab.DAILY -> uiState.selectedDateDaily
                MyDriveTab.MONTHLY -> uiState.selectedDateMonthly
            }
            val isShowingDay = uiState.selectedTab == MyDriveTab.DAILY
            val yearText = stringResource(R.string.year_format, selectedDateSource.year)
            val monthText = selectedDateSource.monthNumber.toMonthString()
            val dayText = if (isShowingDay) stringResource(R.string.day_format, selectedDateSource.dayOfMonth) else null

            val headerTexts = listOfNotNull(yearText, monthText, dayText)
            val headerLayout = listOf(R.string.year_format, R.string.month_format, R.string.day_format)

            // One label per month, 1 through 12, used as the calendar's month options on both
            // tabs.
            val activeMonthList = (1..12).map { month ->
                context.getMonthString(month)
            }
            when (uiState.selectedTab) {
                MyDriveTab.DAILY -> {
                    // A picked day always becomes the selected date, with flag true. Daily info is
                    // requested only when the day is in availableDailyDates. Example: if only
                    // "20240305" is available, picking 6 March moves the selection and sends no
                    // request.
                    MyDriveCalendar(
                        calendarText = headerTexts,
                        calendarTextFormat = headerLayout,
                        selectedDate = selectedDateSource,
                        availableDates = uiState.availableDailyDates,
                        onDateChanged = DayOfWeekMapper,
                        monthOptions = activeMonthList,
                        onSelected = { y, m, d ->
                            val dateStr = LocalDate(y, m, d).toIsoBasicFormattedString()
                            if (uiState.availableDailyDates.contains(dateStr)) {
                                val iccid = SharedPreferenceUtil.getSharedPreference(
                                    context,
                                    SharedPreferenceKeys.KEY_UUID_CATM1
                                ) ?: ""
                                onIntent(MyDriveViewModel.Intent.RequestDailyInfo(iccid, dateStr))
                            }
                            onIntent(MyDriveViewModel.Intent.UpdateSelectedDate(dateStr, true))
                        }
                    )
                }
                MyDriveTab.MONTHLY -> {
                    // With a limited charge code, only a pick in the current month fetches monthly
                    // info; any other month sends UpdateAvailableMonthlyDates instead. Other codes
                    // fetch whichever month is picked. In every case the picked date becomes the
                    // monthly selection, with flag false.
                    MyDriveCalendar(
                        calendarText = headerTexts,
                        calendarTextFormat = headerLayout,
                        selectedDate = selectedDateSource,
                        availableDates = uiState.availableMonthlyDates,
                        monthOptions = activeMonthList,
                        onSelected = { y, m, d ->
                            val targetYearMonth = LocalDate(y, m, d).toYearMonthFormattedString()
                            if (isLimitedChargeCode) {
                                if (targetYearMonth == currentYearMonth) {
                                    onIntent(
                                        MyDriveViewModel.Intent.RequestMonthlyInfo(
                                            context.getCurrentIccid(),
                                            targetYearMonth
                                        )
                                    )
                                } else {
                                    onIntent(MyDriveViewModel.Intent.UpdateAvailableMonthlyDates(context.getCurrentIccid()))
                                }
                            } else {
                                onIntent(
                                    MyDriveViewModel.Intent.RequestMonthlyInfo(
                                        context.getCurrentIccid(),
                                        targetYearMonth
                                    )
                                )
                            }
                            onIntent(
                                MyDriveViewModel.Intent.UpdateSelectedDate(
                                    LocalDate(y, m, d).toIsoBasicFormattedString(),
                                    false
                                )
                            )
                        }
                    )
                }
            }
        }

        // The pager ignores swipes, so after the first page this handler is the only thing that
        // changes pages. A click on an index with no MyDriveTab is ignored. The pager always
        // scrolls, but ChangeTab is sent only when the state's tab differs, so clicking the
        // current tab sends no request.
        ConnectedTab(
            tabTitles = listOf(
                stringResource(R.string.daily),
                stringResource(R.string.monthly)
            ),
            selectedTab = pagerState.currentPage,
            onClickTab = {
                val newTab = MyDriveTab.entries.find { tab -> tab.index == it } ?: return@ConnectedTab
                pagerState.requestScrollToPage(newTab.index)
                if (uiState.selectedTab.index != newTab.index) {
                    val iccid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1) ?: ""
                    onIntent(
                        MyDriveViewModel.Intent.ChangeTab(
                            iccid,
                            newTab,
                            isLimitedChargeCode
                        )
                    )
                }
            }
        )

        // Distance unit preference, "K" when unset, read through the application context and
        // passed to the daily page content.
        val distanceUnit = SharedPreferenceUtil.getSharedPreferenceDefault(
            DartNBIOTApplication.getContext(),
            SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED,
            "K"
        )

        // Pages are addressed by MyDriveTab.index, so the branches below must use the same indexes
        // as the tab row's order.
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = pagerState,
            userScrollEnabled = false
        ) { page ->
            when (page) {
                MyDriveTab.DAILY.index -> {
                    // The daily page counts as having data only when myDriveDailyInfo is
                    // non-empty. The map slot gets its own camera state, remembered inside that
                    // slot.
                    MyDrivePageContent(
                        uiState.myDriveDailyInfo.isNotEmpty(),
                        uiState.isFullyExpanded,
                        true,
                        { _, _ -> },
                        {},
                        { expanded -> with(MyDrivePageContentLambda(uiState, distanceUnit, onIntent, context)) { MyDrivePageContent(expanded) } },
                        {
                            dailyMapContent(
                                cameraPositionState = rememberCameraPositionState(),
                                uiState = uiState
                            )
                        }
                    )
                }

                MyDriveTab.MONTHLY.index -> {
                    // Year-month of the monthly selection. It is compared with currentYearMonth to
                    // decide whether a limited charge code may show data.
                    val ym = uiState.selectedDateMonthly.toYearMonthFormattedString()

                    // Keyed on myDriveMonthlyInfo, so MonthlyUiUpdater runs again each time that
                    // list changes. It receives the uiState and onIntent current when the effect
                    // launches.
                    LaunchedEffect(uiState.myDriveMonthlyInfo) {
                        MonthlyUiUpdater(uiState, onIntent)
                    }
                    // Data counts as present only when the month is allowed and
                    // myDriveMonthlyUiInfo is non-empty. Any month is allowed for most codes, but
                    // only the current month for limited ones. The map slot applies the same month
                    // check. Example: with a limited code in May and an April selection, the first
                    // argument is false and no map is drawn.
                    MyDrivePageContent(
                        (!isLimitedChargeCode || ym == currentYearMonth) && uiState.myDriveMonthlyUiInfo.isNotEmpty(),
                        uiState.isFullyExpanded,
                        false,
                        { _, _ -> },
                        MonthHeaderContent(isLimitedChargeCode, currentYearMonth, ym, uiState),
                        ListContent(uiState, onIntent, context),
                        {
                            if (!isLimitedChargeCode || ym == currentYearMonth) {
                                monthlyMapContent(uiState, onIntent, effect)
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one drive's route from myDriveDetailInfo.locTraces. A coordinate that is missing or fails
 * to parse becomes 0.0. When isExpanded is false, the camera is never fitted to the route.
 */
@Composable
internal fun dailyMapContent(
    cameraPositionState: CameraPositionState,
    uiState: MyDriveViewModel.State,
    isExpanded: Boolean = true,
) {
    // Set to true in onMapLoaded and never reset. Until then, trace changes do not move the
    // camera, which leaves the first fit to onMapLoaded.
    var showPaths by remember { mutableStateOf(false) }
    // Keep the start pin inside the visible area when fitting the route
    val boundsPadding = DesignR.drawable.conre_ic_map_pin_start.getResourceHeight().toIntPx()
    val myDriveDetailInfo = uiState.myDriveDetailInfo
    val loctraces = myDriveDetailInfo.locTraces
    val first = loctraces.firstOrNull()
    val last = loctraces.lastOrNull()
    // First and last points feed the start and arrival pins. With no traces, both fall back to
    // (0.0, 0.0), but the early return below then draws no pin.
    val firstLatLng = LatLng(first?.lat?.toDoubleOrNull() ?: 0.0, first?.lng?.toDoubleOrNull() ?: 0.0)
    val lastLatLng = LatLng(last?.lat?.toDoubleOrNull() ?: 0.0, last?.lng?.toDoubleOrNull() ?: 0.0)
    val firstMarkerState = rememberUpdatedMarkerState(position = firstLatLng)
    val lastMarkerState = rememberUpdatedMarkerState(position = lastLatLng)

    // Fits the camera to every trace point, with boundsPadding pixels on each side, using move
    // rather than an animation. It does nothing on an empty list or when not expanded.
    fun moveToBounds() {
        if (loctraces.isNotEmpty() && isExpanded) {
            val boundsBuilder = LatLngBounds.Builder()
            loctraces.forEach {
                boundsBuilder.include(LatLng(it.lat.toDoubleOrNull() ?: 0.0, it.lng.toDoubleOrNull() ?: 0.0))
            }
            val bounds = boundsBuilder.build()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding)
            cameraPositionState.move(cameraUpdate)
        }
    }

    // Refits whenever the trace list changes, for example when another drive's detail arrives.
    // This happens only once the map has loaded.
    LaunchedEffect(loctraces) {
        if (uiState.myDriveDetailInfo.locTraces.isNotEmpty() && showPaths) {
            moveToBounds()
        }
    }
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        uiSettings = MapUiSettings(
            compassEnabled = false,
            myLocationButtonEnabled = false,
            rotationGesturesEnabled = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = false
        ),
        onMapLoaded = {
            showPaths = true
            moveToBounds()
        },
        contentPadding = PaddingValues(top = 40.dp)
    ) {
        // An empty trace list leaves the map without markers or lines.
        if (loctraces.isEmpty()) {
            return@GoogleMap
        }
        // Start and arrival pins need at least two points. They are anchored at the bottom centre,
        // so the pin tip sits on the coordinate.
        if (loctraces.size > 1) {
            Marker(
                state = firstMarkerState,
                icon = BitmapDescriptorFactory.fromResource(DesignR.drawable.conre_ic_map_pin_start),
                anchor = Offset(0.5f, 1f)
            )
            Marker(
                state = lastMarkerState,
                icon = BitmapDescriptorFactory.fromResource(DesignR.drawable.conre_ic_map_pin_arrival),
                anchor = Offset(0.5f, 1f)
            )
        }

        with(ArrayList<LatLng>()) {
            loctraces.forEach { loc ->
                val latLng = LatLng(loc.lat.toDoubleOrNull() ?: 0.0, loc.lng.toDoubleOrNull() ?: 0.0)
                // A trace whose adas.type has an icon listed here gets an extra marker centred on
                // its point; any other type gets none. Every point, marked or not, joins the
                // polyline in list order.
                val icRes = when (loc.adas.type) {
                    "10" -> DesignR.drawable.conre_ic_map_fc
                    "100" -> DesignR.drawable.conre_ic_map_speeddown
                    "101" -> DesignR.drawable.conre_ic_map_speedup
                    "200" -> R.drawable.conre_ic_info_lc
                    else -> null
                }
                icRes?.also {
                    Marker(
                        state = rememberUpdatedMarkerState(position = latLng),
                        icon = BitmapDescriptorFactory.fromResource(it),
                        anchor = Offset(0.5f, 0.5f)
                    )
                }
                add(latLng)
            }
            // One line through all points, 4 dp wide converted to pixels, drawn at zIndex 0.5.
            Polyline(
                points = this,
                spans = listOf(StyleSpan(StrokeStyle.colorBuilder(Color(0xFF30426F).toArgb()).build())),
                width = 4.dp.toFloatPx(),
                zIndex = 0.5f
            )
        }
    }
}

/**
 * Clusters one point per monthly entry, and each item carries drivingId, day and time text.
 * View-model effects are collected into ClusterCameraCollector together with this map's camera
 * state.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
internal fun monthlyMapContent(
    uiState: MyDriveViewModel.State,
    onIntent: (MyDriveViewModel.Intent) -> Unit,
    effect: SharedFlow<MyDriveViewModel.Effect>
) {
    val context = LocalContext.current
    val clusterItems = uiState.myDriveMonthlyInfo.map {
        MonthlyClusterItem(
            pos = LatLng(it.lat.toDouble(), it.lng.toDouble()),
            uiInfo = MonthlyInfoUiState(
                drivingId = it.drivingId,
                day = it.day,
                timeRange = it.timeText,
            )
        )
    }

    // With no monthly points, no map is composed. This also keeps the bounds below from being
    // built with nothing included.
    if (clusterItems.isEmpty()) {
        return
    }

    // Saved with CameraPositionState.Saver, so the camera position is restored after configuration
    // changes.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState()
    }

    // Collection starts once per entry into composition and lasts as long as this map stays
    // composed.
    LaunchedEffect(Unit) {
        effect.collect(ClusterCameraCollector(cameraPositionState))
    }

    val boundsBuilder = LatLngBounds.Builder()
    for (item in clusterItems) {
        boundsBuilder.include(item.position)
    }

    // 지도 UI 설정
    val uiSettings = MapUiSettings(
        compassEnabled = false,
        myLocationButtonEnabled = false,
        rotationGesturesEnabled = false,
        tiltGesturesEnabled = false,
        zoomControlsEnabled = false
    )

    // After the map loads, the camera fits every cluster point with 40 dp of padding converted to
    // pixels. boundsBuilder holds all items from this composition.
    val onMapLoaded: () -> Unit = {
        cameraPositionState.move(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                Utility.dp2px(40)
            )
        )
    }

    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        uiSettings = uiSettings,
        onMapLoaded = onMapLoaded
    ) {
        // State scoped to the map content. The cluster manager starts as null and is filled in by
        // MapEffect.
        var clusterManager: ClusterManager<MonthlyClusterItem>? by remember {
            mutableStateOf(
                null
            )
        }
        var clusterIconGenerator: IconGenerator? by remember {
            mutableStateOf(
                null
            )
        }
        var selectedMarker: com.google.android.gms.maps.model.Marker? by remember { mutableStateOf(null) }
        var markerIconGenerator: IconGenerator? by remember { mutableStateOf(null) }
        var selectedIndex by remember { mutableIntStateOf(0) }
        // Runs once the GoogleMap object exists. It builds two icon generators around square text
        // views, the large one stored as the cluster generator, and a ClusterManager bound to this
        // map. Assigning clusterManager recomposes this block, and only then is Clustering
        // composed, so items are added after the manager exists.
        MapEffect(Unit) { map ->
            clusterIconGenerator = IconGenerator(context).apply {
                setContentView(createSquareTextView(context, large = true))
            }
            markerIconGenerator = IconGenerator(context).apply {
                setContentView(createSquareTextView(context))
            }
            clusterManager = ClusterManager(context, map)
        }
        clusterManager?.let {
            Clustering(items = clusterItems, clusterManager = it)
        }
    }
}

/**
 * Maps each DayOfWeek to its weekday string resource. The when covers every enum value, so it has
 * no fallback branch.
 */
internal fun getWeekDayStringRes(day: DayOfWeek): Int = when (day) {
    DayOfWeek.MONDAY -> R.string.week_mon
    DayOfWeek.TUESDAY -> R.string.week_tue
    DayOfWeek.WEDNESDAY -> R.string.week_wed
    DayOfWeek.THURSDAY -> R.string.week_thu
    DayOfWeek.FRIDAY -> R.string.week_fri
    DayOfWeek.SATURDAY -> R.string.week_sat
    DayOfWeek.SUNDAY -> R.string.week_sun
}

/**
 * daysUntil(today) counts forward from targetDate, so past dates give positive values. Example: a
 * date three days back gives 3, and the text is "3 " followed by the day_before string. A future
 * date gives a negative value and, like seven or more days back, returns the empty string.
 */
@Composable
fun getDaysAgoText(targetDate: LocalDate): String {
    val today = LocalDate.today()
    val daysDiff = targetDate.daysUntil(today)

    return when {
        daysDiff == 0 -> stringResource(id = R.string.today)
        daysDiff == 1 -> stringResource(id = R.string.yesterday)
        daysDiff in 2..6 -> "$daysDiff ${stringResource(id = R.string.day_before)}"
        else -> "" // 7일 이상은 빈 문자열 반환
    }
}

/**
 * Builds the content view for an IconGenerator. The view gets the amu_text id so the generator can
 * find it and write its label into it. Padding is 14 dp for large views and 6 dp otherwise, scaled
 * by screen density and truncated; at density 2.0 that is 28 px or 12 px on every side.
 */
internal fun createSquareTextView(context: Context, large: Boolean = false): SquareTextView {
    val squareTextView = SquareTextView(context)
    val layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    squareTextView.layoutParams = layoutParams
    squareTextView.setTextColor(ContextCompat.getColor(context, R.color.gray50))
    squareTextView.id = com.google.maps.android.R.id.amu_text
    val padding =
        ((if (large) 14f else 6f) * context.resources.displayMetrics.density).toInt()
    squareTextView.setPadding(padding, padding, padding, padding)
    return squareTextView
}
