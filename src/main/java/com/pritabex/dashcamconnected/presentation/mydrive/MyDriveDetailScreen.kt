/*
 * Shows one drive in detail: a Google Map with the route, start and arrival pins and ADAS event
 * markers, above a fixed-height panel that pages through the same events under a type filter.
 * MyDriveDetailScreen filters the events once per recomposition and hands that one list to both
 * the map and the pager, so a list index and a page index name the same event. Selection runs in a
 * loop: a marker tap scrolls the pager, the pager reports a page through onSelectItem, and that
 * sends OnSelectedAdasItem to the view model. The selectedAdasItem that comes back in state then
 * moves the camera and highlights the marker. formatAmPmTime builds each pager entry's time label.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.model.AdasItemUiState
import com.talrevia.dashcam.core.design.screen.MyDriveAdasEmptyContent
import com.talrevia.dashcam.core.design.screen.MyDriveAdasFilter
import com.talrevia.dashcam.core.design.screen.MyDriveAdasPager
import com.talrevia.dashcam.core.design.screen.MyDriveDetailRootScreen
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.bodyLong2_1
import com.talrevia.dashcam.core.design.utils.drawNinePatch
import com.talrevia.dashcam.core.design.utils.getResourceSize
import com.talrevia.dashcam.core.design.utils.toFloatPx
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.AdasItem
import com.pritabex.dashcamconnected.domain.model.AdasType
import com.pritabex.dashcamconnected.util.convertSpeed
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

/**
 * Drive data comes only from state, and changes go back only through onIntent; this composable
 * holds just the camera and pager positions.
 */
@Composable
fun MyDriveDetailScreen(
    timeRange: String,
    state: MyDriveViewModel.State,
    onIntent: (intent: MyDriveViewModel.Intent) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // indexOf returns -1 when the selected filter is not in ALL_FILTER, and coerceAtLeast turns
    // that into 0. The buttons then act as if the first filter were chosen: prev is disabled and
    // next is enabled.
    val currentIndex = AdasType.ALL_FILTER.indexOf(state.selectedAdasFilter).coerceAtLeast(0)
    // AdasType.ALL keeps every event; any other filter keeps only events of exactly that type. An
    // empty result switches the panel to the empty content below.
    val filteredAdasList = state.adasList.filter { item ->
        state.selectedAdasFilter == AdasType.ALL || item.type == state.selectedAdasFilter
    }
    // The initializer runs only on first composition, centring on the selected event at zoom 17.
    // The Saver carries the camera across configuration changes; later moves come from the
    // LaunchedEffect below.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(state.selectedAdasItem.position, 17f)
        }
    }

    // The page count follows the filtered list's size, so page i shows filteredAdasList[i].
    val pagerState = rememberPagerState(pageCount = { filteredAdasList.size })
    // The effect is keyed on selectedAdasItem, so a new selection restarts it and cancels any
    // camera animation still running. It also runs once on entry, animating to the position the
    // camera already starts at.
    LaunchedEffect(state.selectedAdasItem) {
        cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(state.selectedAdasItem.position, 17f))
    }

    MyDriveDetailRootScreen {
        TopBar(title = timeRange, onBackClick = onBack)

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            MapContents(
                state = cameraPositionState,
                path = state.detailRoute,
                adasList = filteredAdasList,
                uiState = state,
                onAdasItemClick = { filteredAdasItem ->
                    scope.launch {
                        // indexOf matches by equality, so an event missing from the current
                        // filtered list gives -1 and the pager does not scroll. The tap sends no
                        // intent itself; the selection changes only when the pager reports the new
                        // page.
                        val idx = filteredAdasList.indexOf(filteredAdasItem)
                        if (idx >= 0) pagerState.animateScrollToPage(idx)
                    }
                }
            )
        }
        // The panel is fixed at 218dp, and the weighted map Box above it takes all remaining
        // height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(218.dp)
                .background(color = White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The buttons are enabled only inside the bounds of ALL_FILTER; stepping to the next
            // filter is left to the view model.
            MyDriveAdasFilter(
                titleRes = state.selectedAdasFilter.titleRes,
                prevEnabled = currentIndex > 0,
                nextEnabled = currentIndex < AdasType.ALL_FILTER.lastIndex,
                onClickPrev = { onIntent(MyDriveViewModel.Intent.OnClickPrevFilter) },
                onClickNext = { onIntent(MyDriveViewModel.Intent.OnClickNextFilter) }
            )
            // When the filter leaves no events, the pager is not composed at all, so pagerState
            // keeps no page in use.
            if (filteredAdasList.isNotEmpty()){
                // Each entry's count text gets the total first and the 1-based position second.
                // For example, the third of five events passes (5, 3) to the string resource.
                MyDriveAdasPager(
                    items = filteredAdasList.mapIndexed { index, adasItem ->
                        AdasItemUiState(
                            address = adasItem.address,
                            iconResNormal = adasItem.type.iconResNormal,
                            iconResSelected = adasItem.type.iconResSelected,
                            timeText = formatAmPmTime(adasItem, context),
                            indexText = stringResource(R.string.my_driving_adas_count_msg, filteredAdasList.size, index+1)
                        )
                    },
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onSelectItem = { page ->
                        filteredAdasList.getOrNull(page)?.let { currentItem ->
                            onIntent(MyDriveViewModel.Intent.OnSelectedAdasItem(currentItem))
                        }
                    }
                )
            }else{
                MyDriveAdasEmptyContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    emptyText = stringResource(R.string.empty_adas_info)
                )
            }
        }
    }

    // Keyed on Unit, this sends true once when the screen enters composition and false when it
    // leaves, whatever the recompositions in between.
    DisposableEffect(Unit) {
        onIntent(MyDriveViewModel.Intent.UpdateEnterDetail(true))
        onDispose {
            onIntent(MyDriveViewModel.Intent.UpdateEnterDetail(false))
        }
    }
}

/**
 * Draws the route, its end pins and one marker per filtered event that has an icon. The label
 * bubble is shown only for the event whose position matches the selected one.
 */
@Composable
private fun MapContents(
    state: CameraPositionState,
    path: List<LatLng>,
    adasList: List<AdasItem>,
    uiState: MyDriveViewModel.State,
    onAdasItemClick: (AdasItem) -> Unit
) {
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = state,
        uiSettings = MapUiSettings(
            compassEnabled = false,
            myLocationButtonEnabled = false,
            rotationGesturesEnabled = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = false,
        ),
    ) {
        // The event markers are also inside this block, so an empty route shows no markers at all,
        // even when events exist.
        if (path.isNotEmpty()) {
            Polyline(
                points = path,
                spans = listOf(
                    StyleSpan(StrokeStyle.colorBuilder(Color(0xFF4690FF).toArgb()).build())
                ),
                width = 8.dp.toFloatPx()
            )
            // The pins need at least two points, so a one-point route gets only the polyline.
            // Anchor (0.5, 1) puts each pin's bottom centre on the coordinate.
            if (path.size > 1) {
                Marker(
                    state = rememberUpdatedMarkerState(position = path.first()),
                    anchor = Offset(0.5f, 1f),
                    icon = BitmapDescriptorFactory.fromResource(com.talrevia.dashcam.core.design.R.drawable.conre_ic_map_pin_start)
                )

                Marker(
                    state = rememberUpdatedMarkerState(position = path.last()),
                    anchor = Offset(0.5f, 1f),
                    icon = BitmapDescriptorFactory.fromResource(com.talrevia.dashcam.core.design.R.drawable.conre_ic_map_pin_arrival)
                )
            }

            // Only four event types map to an icon; any other type gets null and is skipped, with
            // neither a marker nor a bubble.
            adasList.forEach { adasItem ->
                val iconRes = when (adasItem.type) {
                    AdasType.LINE_CHANGE -> R.drawable.conre_ic_detail_lanechange_nor
                    AdasType.FC -> com.talrevia.dashcam.core.design.R.drawable.conre_ic_detail_fc_nor
                    AdasType.SPEED_DOWN -> com.talrevia.dashcam.core.design.R.drawable.conre_ic_detail_speeddown_nor
                    AdasType.SPEED_UP -> com.talrevia.dashcam.core.design.R.drawable.conre_ic_detail_speedup_nor
                    else -> null
                }

                iconRes?.let {
                    // Selection is matched by LatLng, not by identity, so two events at the same
                    // coordinates both count as selected.
                    val isSelected = uiState.selectedAdasItem.position == adasItem.position
                    // The icon is centred on the coordinate, and a zIndex of 2 draws the selected
                    // icon above the others at 1.
                    Marker(
                        state = rememberUpdatedMarkerState(position = adasItem.position),
                        anchor = Offset(0.5f, 0.5f),
                        icon = BitmapDescriptorFactory.fromResource(it),
                        zIndex = if (isSelected) 2f else 1f,
                        onClick = {
                            onAdasItemClick(adasItem)
                            true
                        }
                    )
                    // Label bubble next to the icon, shown only for the selected item
                    MarkerComposable(
                        state = rememberUpdatedMarkerState(position = adasItem.position),
                        anchor = Offset(0f, 0.5f),
                        visible = isSelected,
                        zIndex = 2f,
                        onClick = {
                            onAdasItemClick(adasItem)
                            true
                        },
                    ) {
                        // The bubble marker's anchor puts its left edge at the coordinate, which
                        // is the icon's centre. The spacer of half the icon's width therefore
                        // starts the bubble at the icon's right edge.
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.width(it.getResourceSize().width/2))
                            // Deceleration text takes the max speed, then the min speed, and
                            // acceleration text takes the min, then the max. The argument order
                            // matches the direction of the speed change.
                            val addressDescEvt = when (adasItem.type) {
                                AdasType.LINE_CHANGE -> stringResource(R.string.adas_line_change)
                                AdasType.FC -> stringResource(R.string.adas_fc)
                                AdasType.SPEED_DOWN -> stringResource(R.string.down_to_deceleration, convertSpeed(adasItem.maxSpeed), convertSpeed(adasItem.minSpeed))
                                AdasType.SPEED_UP -> stringResource(R.string.up_to_acceleration, convertSpeed(adasItem.minSpeed), convertSpeed(adasItem.maxSpeed))
                                else -> ""
                            }
                            // A blank description draws only the spacer, with no bubble.
                            if (addressDescEvt.isNotBlank()) {
                                // The nine-patch background is drawn first, then 8dp of padding
                                // inside it. The content is capped at 118dp wide, and AutoSizeText
                                // is limited to two lines within it.
                                Column(
                                    modifier = Modifier
                                        .drawNinePatch(
                                            LocalContext.current,
                                            com.talrevia.dashcam.core.design.R.drawable.bubble_bg
                                        )
                                        .padding(8.dp)
                                        .widthIn(max = (118).dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    AutoSizeText(
                                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                        text = addressDescEvt,
                                        color = Gray900,
                                        fontSize = MaterialTheme.typography.bodyLong2_1.fontSize,
                                        alignment = Alignment.Center,
                                        maxLines = 2,
                                        style = MaterialTheme.typography.bodyLong2_1
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}

/**
 * The hour and the formatted text both come from the event's epoch-millisecond timestamp, read in
 * the device's current default time zone. The am or pm string is added after the formatted time.
 */
private fun formatAmPmTime(adasItem: AdasItem, context: Context): String {
    val hour = Instant.fromEpochMilliseconds(adasItem.timestamp)
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .toJavaLocalDateTime()
        .hour

    // The resource string, filled with "hh" and "mm", is used directly as a DateTimeFormatter
    // pattern. Any literal text in it must therefore be valid pattern syntax, or ofPattern throws.
    val baseFormat = context.getString(R.string.date_hour_min_12h_format, "hh", "mm")
    val timeStr = Instant.fromEpochMilliseconds(adasItem.timestamp)
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .toJavaLocalDateTime()
        .format(DateTimeFormatter.ofPattern(baseFormat))

    // The hour runs 0 to 23, so 12:30 gives "12" with pm and 00:30 gives "12" with am. The hh
    // field alone cannot tell these apart.
    val amPm = if (hour >= 12) context.getString(R.string.pm) else context.getString(R.string.am)
    return "$timeStr $amPm"
}
