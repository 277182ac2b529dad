/*
 * Renders one row of the map history list for a given index by binding a HistoryInfo item to the
 * shared MapHistoryItem design component. The caller passes in mutable state objects for
 * selection, animation, focus and map touch, so every row reads and writes the same values. Only
 * the row whose index equals the selected index shows its map. User actions are sent out as
 * Intents through onEvent, or to the navigation and edit-exit callbacks, using small handler
 * objects built for each row.
 */
package com.pritabex.dashcamconnected.presentation.map

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.google.maps.android.compose.CameraPositionState
import com.talrevia.dashcam.core.design.screen.MapHistoryItem
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.HistoryInfo
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.map.MapHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.map.MapHistoryViewModel.State

class MapHistoryItemsIndexed(
    private val items: List<HistoryInfo>,
    private val cameraPositionState: CameraPositionState,
    private val state: State,
    private val onEditExit: () -> Unit,
    private val onItemClick: (NavScreen.VideoPlayer) -> Unit,
    private val onEvent: (Intent) -> Unit,
    private val focusedState: MutableState<Boolean>,
    private val animatingState: MutableState<Boolean>,
    private val selectedIndexState: MutableIntState,
    private val context: Context,
    private val mapTouchIdleState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an index out of range throws before anything is drawn.
        val item = items[index]
        val formattedTime = item.parseFormattedTime()

        // Only live items report front and rear availability. For any other history item both
        // flags are false, so isCompact and isEnlarged stay off.
        val isLiveItem = item is LiveHistoryInfo
        val isFrontEnabled = if (isLiveItem) item.isAvailableFront else false
        val isRearEnabled = if (isLiveItem) item.isAvailableRear else false

        // Restarts whenever the camera starts or stops moving
        LaunchedEffect(cameraPositionState.isMoving) {
            // Each launch builds a fresh observer over the shared focus and animation states, so
            // its work is bound to the current moving or idle phase.
            CameraMoveObserver(cameraPositionState, focusedState, animatingState).observe()
        }

        // A blank address, including one made only of whitespace, falls back to the localized
        // no-address string.
        val address = item.address.ifBlank { stringResource(R.string.no_address) }

        // Thumbnails stay hidden while animatingState is true. The detail part appears only for
        // items that are not live. The checkbox reflects whether the item is in the state's
        // selected set.
        MapHistoryItem(
            key = item,
            subText = formattedTime,
            address = address,
            editMode = state.isEditMode,
            showMap = index == selectedIndexState.readIntState(),
            showThumbnail = !animatingState.readBooleanState(),
            showDetail = !isLiveItem,
            checked = state.selectedItems.contains(item),
            isCompact = isFrontEnabled,
            isEnlarged = isRearEnabled,
            frontUrl = item.frontUrl,
            rearUrl = item.rearUrl,
            thumbnailWidth = R.string.shock_history_image_front,
            thumbnailHeight = R.string.shock_history_image_rear,
            onClick = remember(index) {
                // Remembered per index, so the click handler keeps its identity across
                // recompositions of the same row and is rebuilt only when the row's index changes.
                ToggleSelectionHandler(
                    index,
                    selectedIndexState,
                    animatingState,
                    focusedState
                )
            },
            onPressStart = onEditExit,
            onAnchoredDragStateChanged = {},
            onClickThumbnail = ThumbnailClickHandler(onEvent, item, context),
            onClickDownloadImage = DownloadImageHandler(onEvent, item),
            onStartEditMode = remember(onEvent) { EditModeHandler(onEvent, selectedIndexState) },
            onSelectedChange = SelectedItemHandler(onEvent, item),
            onRequestDelete = DeleteItemHandler(onEvent, item),
            onDrawMap = NoOpHandler,
            mapView = {
                MapHistoryItemContent(
                    cameraPositionState = cameraPositionState,
                    info = item,
                    isTouchIdle = mapTouchIdleState,
                    onIntent = onEvent,
                    isProgrammaticMove = focusedState,
                )
            },
        )
    }
}
