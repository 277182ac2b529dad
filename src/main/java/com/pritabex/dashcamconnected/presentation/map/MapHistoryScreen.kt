/*
 * Shows the parking or live history screen. MapHistoryScreen gets the MapHistoryViewModel, sends
 * back presses to it and hands it to the caller. MapHistoryContent sends an Init intent with the
 * stored UUID and client key, and collects the view model's side effects through a
 * MapEffectCollector bound to the same camera state the rows use. It draws the top bar, the
 * history list once loading has finished, and the delete and download confirm popups, all driven
 * by the State flow. MapContent draws one Google map with a marker at a point and shifts the
 * camera center below a top padding so the pin clears the bottom panel.
 */
package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.screen.MapBottomButtons
import com.talrevia.dashcam.core.design.screen.MapHistoryList
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.utils.getResourceHeight
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.bitmapDescriptor
import com.pritabex.dashcamconnected.util.getClientKey
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun MapHistoryScreen(
    isLive: Boolean,
    onConnectedUiState: (BaseViewModel) -> Unit,
    navigateShareImage:(List<String>, List<String>) -> Unit,
    navigateImageViewer:(String) -> Unit,
    navigateVideoViewer: (NavScreen.VideoPlayer) -> Unit,
    onBack: () -> Unit
) {
    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val vm = viewModel<MapHistoryViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so uiState may lag while the screen
    // is in the background.
    val uiState by vm.state.collectAsStateWithLifecycle()

    // Back first leaves edit mode, and only a back press outside edit mode leaves the screen.
    ConnectedBackHandler {
        if (uiState.isEditMode) {
            vm.intent(MapHistoryViewModel.Intent.ChangeEditMode(false))
        } else {
            onBack()
        }
    }

    // Keyed on Unit, so the view model is handed to the caller once each time this enters
    // composition.
    LaunchedEffect(Unit) {
        onConnectedUiState(vm)
    }

    MapHistoryContent(
        isLive,
        uiState,
        vm.sideEffect,
        vm::intent,
        navigateShareImage,
        navigateImageViewer,
        navigateVideoViewer,
        onBack,
        vm::showToast
    )

    SpecificUiComponent(
        vm
    )
}

@Composable
private fun MapHistoryContent(
    isLive: Boolean,
    uiState: MapHistoryViewModel.State,
    sideEffect: SharedFlow<MapHistoryViewModel.Effect>,
    onEvent: (MapHistoryViewModel.Intent) -> Unit,
    navigateShareImage:(List<String>, List<String>) -> Unit,
    navigateImageViewer:(String) -> Unit,
    navigateVideoViewer: (NavScreen.VideoPlayer) -> Unit,
    onBack: () -> Unit,
    showToast: (String) -> Unit
) {
    // The saver keeps the camera across configuration changes. The same instance reaches every row
    // and the effect collector, so effects can move the camera the rows show.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState()
    }

    val context = LocalContext.current

    // Read again on each recomposition. A missing preference becomes an empty UUID.
    val uuid = SharedPreferenceUtil.getSharedPreference(
        context,
        SharedPreferenceKeys.KEY_UUID_CATM1
    ) ?: ""

    // Runs once per entry into composition. The client key is read inside the coroutine, so Init
    // waits for it.
    LaunchedEffect(Unit) {
        val clientKey = context.getClientKey()
        onEvent(MapHistoryViewModel.Intent.Init(uuid, clientKey, isLive))
    }

    // collect suspends for as long as this stays in composition and is cancelled when it leaves.
    LaunchedEffect(Unit) {
        sideEffect.collect(
            MapEffectCollector(cameraPositionState, context, navigateShareImage, navigateImageViewer, navigateVideoViewer, showToast)
        )
    }

    Column(
        modifier = Modifier
            .background(White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        MapHistoryTopBar(
            isLive = isLive,
            isEditMode = uiState.isEditMode,
            onSelectAll = { onEvent(MapHistoryViewModel.Intent.OnClickSelectedAll) },
            onBack = onBack,
            changeEditMode = { onEvent(MapHistoryViewModel.Intent.ChangeEditMode(it)) }
        )

        // 리스트
        val historyList = uiState.historyList
        // Starts at -1 and is passed to the list as scrollToIndex.
        var maxTranslationEndPx by remember { mutableIntStateOf(-1) }

        // Kept outside the isFinishInit branch so the shared map touch state survives that branch
        // leaving composition. The states remembered inside the branch are recreated when it
        // returns.
        val mapTouchIdleState = remember { mutableStateOf(true) }

        // The list exists only after init, so the states remembered below are reset whenever
        // isFinishInit goes false and back.
        if (uiState.isFinishInit) {
            //History List
            val isMapTouchIdle = mapTouchIdleState.value

            // One holder shared by every row, so what one row writes here is seen by all rows.
            val maxTranslationEndPxMutableState = remember { mutableStateOf(false) }
            val isProgressing = remember {
                mutableStateOf(false)
            }

            // Selection index shared across rows, starting at -1.
            val selectedIndexState = remember { mutableIntStateOf(-1) }

            // Swiping is turned off while the map is being touched, so a drag on a map inside a
            // row does not also swipe the row. Delete is enabled only when at least one item is
            // selected.
            MapHistoryList(
                isSwipeEnabled = isMapTouchIdle,
                isEmpty = uiState.historyList.isEmpty(),
                isEditMode = uiState.isEditMode,
                isDeleteEnabled = uiState.selectedItems.isNotEmpty(),
                editModeText = stringResource(id = R.string.delete),
                emptyText = if (uiState.isLiveHistory) {
                    // The empty text follows uiState.isLiveHistory, while the top bar title
                    // follows the isLive parameter.
                    stringResource(R.string.live_history_empty)
                } else {
                    stringResource(R.string.parking_history_empty)
                },
                scrollToIndex = maxTranslationEndPx,
                content = { onCloseSwipeMenu, _ ->

                    itemsIndexed(items = historyList) { index, _ ->
                        MapHistoryItemsIndexed(
                            items = historyList,
                            cameraPositionState = cameraPositionState,
                            state = uiState,
                            onEditExit = onCloseSwipeMenu,
                            onItemClick = navigateVideoViewer,
                            onEvent = onEvent,
                            focusedState = maxTranslationEndPxMutableState,
                            animatingState = isProgressing,
                            selectedIndexState = selectedIndexState,
                            context = context,
                            mapTouchIdleState = mapTouchIdleState,
                        )(this, index)
                    }
                },
                onClickDelete = {
                    onEvent(MapHistoryViewModel.Intent.OnClickDeleteItems)
                }
            )
        }
    }

    // Shown for as long as popupUIState stays ConfirmDelete. On confirm the popup is dismissed
    // first, and then the selected items captured in this composition's uiState are sent for
    // deletion.
    if (uiState.popupUIState is PopupUiState.ConfirmDelete) {
        DefaultTitlePopup(
            title = stringResource(id = R.string.dialog_history_remove),
            contentText = "",
            positiveText = stringResource(id = R.string.confirm),
            negativeText = stringResource(id = R.string.cancel),
            cancelable = false,
            onPositiveClick = {
                onEvent(MapHistoryViewModel.Intent.DismissPopup)
                onEvent(MapHistoryViewModel.Intent.RequestDeleteItems(uiState.selectedItems))
            },
            onNegativeClick = {
                onEvent(MapHistoryViewModel.Intent.DismissPopup)
            }
        )
    }

    // A clip not yet saved in full: confirm opens the player, which downloads it.
    val confirmDownload = uiState.popupUIState
    // The local copy lets route be read after the type check. A route that is not a VideoPlayer
    // still dismisses the popup but goes nowhere.
    if (confirmDownload is PopupUiState.ConfirmDownload) {
        DefaultTitlePopup(
            contentText = stringResource(id = R.string.need_video_download) + "\n" + stringResource(id = R.string.want_download),
            positiveText = stringResource(id = R.string.download),
            negativeText = stringResource(id = R.string.cancel),
            onPositiveClick = {
                onEvent(MapHistoryViewModel.Intent.DismissPopup)
                (confirmDownload.route as? NavScreen.VideoPlayer)?.let(navigateVideoViewer)
            },
            onNegativeClick = {
                onEvent(MapHistoryViewModel.Intent.DismissPopup)
            }
        )
    }
}

/**
 * Chooses one of four titles from isLive and isEditMode and shows the close and select-all buttons
 * only in edit mode.
 */
@Composable
private fun MapHistoryTopBar(
    isLive: Boolean,
    isEditMode: Boolean,
    onSelectAll: () -> Unit,
    onBack: () -> Unit,
    changeEditMode : (Boolean) -> Unit
) {
    // For example, isLive false with isEditMode true gives parking_history_edit.
    val textTitle = if (isLive) {
        if (isEditMode) {
            stringResource(id = R.string.live_history_edit)
        } else {
            stringResource(id = R.string.live_history)
        }
    } else {
        if (isEditMode) {
            stringResource(id = R.string.parking_history_edit)
        } else {
            stringResource(id = R.string.parking_history)
        }
    }

    // The leading close button always turns edit mode off and never toggles it. The trailing all
    // button sends OnClickSelectedAll.
    TopBar(
        title = textTitle,
        showTextButtons = isEditMode,
        onTrailingClick = onSelectAll,
        onBackClick = onBack,
        trailingText = stringResource(id = R.string.all),
        leadingText = stringResource(id = R.string.close),
        onLeadingClick = {
            changeEditMode(false)
        }
    )
}

/**
 * Draws one marker at latLng on a map with its controls and rotation and tilt gestures turned off,
 * with share and location buttons over the bottom-end corner.
 */
@Composable
internal fun MapContent(
    modifier: Modifier,
    cameraPositionState: CameraPositionState,
    showPin: Boolean,
    isLarge: Boolean,
    latLng: LatLng,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit
) {
    val context = LocalContext.current

    val heightBottomGap = 130.dp
    val heightBottomDrawerPeek = 248.dp
    // Pin height read from the same drawable used for the marker icon.
    val heightMapPin = getResourceHeight(com.talrevia.dashcam.core.design.R.drawable.conre_ic_map_pin)


    // A top content padding moves the camera target down into the area below it. With showPin true
    // and isLarge false the padding is 130dp plus the pin height, and with isLarge true it is
    // 248dp plus the pin height. Without a pin there is no padding.
    val padding = if (showPin) {
        val bottomHeight = if (isLarge) {
            heightBottomDrawerPeek
        } else {
            heightBottomGap
        }
        bottomHeight + heightMapPin
    } else {
        0.dp
    }

    // Built again on each recomposition. Only compass, my-location button, rotation, tilt and zoom
    // controls are changed.
    val googleMapUiSettings = MapUiSettings(
        compassEnabled = false,
        myLocationButtonEnabled = false,
        rotationGesturesEnabled = false,
        tiltGesturesEnabled = false,
        zoomControlsEnabled = false
    )

    Box(modifier = Modifier.fillMaxSize()) {
        // The caller's modifier is applied to the map and not to the outer Box.
        GoogleMap(
            modifier = modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            uiSettings = googleMapUiSettings,
            contentPadding = PaddingValues(top = padding),
            onMapLoaded = {
                cameraPositionState.move(
                    CameraUpdateFactory.newLatLngZoom(latLng, 17f)
                )
            }
        ) {
            // rememberUpdatedMarkerState keeps the marker at the latest latLng across
            // recompositions.
            Marker(
                state = rememberUpdatedMarkerState(position = latLng),
                icon = bitmapDescriptor(context, com.talrevia.dashcam.core.design.R.drawable.conre_ic_map_pin)
            )
        }
        // Placed after the map inside the Box, so the buttons are drawn over it. onFirstClick goes
        // to share and onSecondClick goes to location.
        MapBottomButtons(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp),
            onClickShare = onFirstClick,
            onClickLocation = onSecondClick
        )
    }
}
