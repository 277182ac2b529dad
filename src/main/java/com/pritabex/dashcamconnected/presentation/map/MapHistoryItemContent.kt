/*
 * Renders one history item's map via MapContent, binding a share handler and a camera-move handler
 * to the item and tracking touches into isTouchIdle.
 */
package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.motionEventSpy
import com.google.maps.android.compose.CameraPositionState
import com.pritabex.dashcamconnected.domain.model.HistoryInfo

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MapHistoryItemContent(
    cameraPositionState: CameraPositionState,
    info: HistoryInfo,
    isTouchIdle: MutableState<Boolean>,
    onIntent: (MapHistoryViewModel.Intent) -> Unit,
    isProgrammaticMove: MutableState<Boolean>
) {
    MapContent(
        modifier = Modifier.motionEventSpy(remember { MotionEventHandler(isTouchIdle) }),
        cameraPositionState = cameraPositionState,
        showPin = info.hasThumbnail && (info.isAvailableFront || info.isAvailableRear),
        isLarge = info.isAvailableRear,
        latLng = info.position,
        onFirstClick = ShareClickHandler(onIntent, info),
        onSecondClick = CameraUpdateHandler(onIntent, info, isProgrammaticMove)
    )
}
