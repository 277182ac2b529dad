/*
 * Shows where the car is parked on a Google Map, with the newest parking record's address, time
 * and front/rear thumbnails above it, a marker for the phone's position and a dashed line from
 * that position to the car. The public entry screen creates a ParkingPositionViewModel, hands it
 * up through onConnectUiState and hosts a nested navigation graph whose start route renders the
 * parking screen with that same view model. The private overload collects the view model's state,
 * sends Init once and sends StopTimer when it leaves composition. The stateless overload turns
 * state into UI and sends every user action back as a ParkingPositionViewModel.Intent. A
 * side-effect loop that it starts once answers the view model's Effect flow with navigation,
 * camera moves and permission requests.
 */
package com.pritabex.dashcamconnected.presentation.parking

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedAnimatedVisibility
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.ThumbnailContent
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.topbar.TopBarAction
import com.talrevia.dashcam.core.design.screen.MapBottomButtons
import com.talrevia.dashcam.core.design.screen.ParkingPositionDetailHeader
import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.map.MapHistoryScreen
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.bitmapDescriptor
import com.pritabex.dashcamconnected.util.checkPermissionLauncher
import com.pritabex.dashcamconnected.util.getClientKey
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun ParkingPositionScreen(myPosition: LatLng?, onConnectUiState: (BaseViewModel) -> Unit, onBack: () -> Unit) {
    val navController = rememberNavController()
    // Kept as an Int (ARGB) because ConnectedTheme takes the colour in that form. It starts as the
    // primary colour because the start route is not the image viewer.
    var statusBarColor by remember { mutableIntStateOf(lightColorScheme.primary.toArgb()) }
    var isLightStatusBar by remember { mutableStateOf(true) }
    val viewModel: ParkingPositionViewModel = viewModel()

    // Keyed on Unit, so the view model is reported to the caller once while this screen stays in
    // composition, not on each recomposition.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
    }

    // Remembered so one listener instance is kept across recompositions. Only the
    // ImageViewer route gets a black status bar with dark-style icons off. Every other route gets
    // the primary colour with light-style icons.
    val listener = remember {
        NavController.OnDestinationChangedListener { _, destination, _ ->
            isLightStatusBar = destination.route != NavScreen.ImageViewer().route
            statusBarColor = if (destination.route == NavScreen.ImageViewer().route) {
                black.toArgb()
            } else {
                lightColorScheme.primary.toArgb()
            }
        }
    }
    // 목적지 변경 감지
    DisposableEffect(navController, listener) {
        // Pairing add with remove in onDispose means a NavController that outlives this screen
        // stops calling back into state that no longer exists.
        navController.addOnDestinationChangedListener(listener)
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }

    ConnectedTheme(
        statusBarColor = statusBarColor,
        isLightStatusBar = isLightStatusBar
    ) {
        // The fuller graph: parking position, share image, image viewer and map history.
        ConnectedNavHost(
            navController = navController,
            startDestination = NavScreen.ParkingPosition.route,
            builder = ParkingPositionNavGraph(viewModel, myPosition, onBack, onConnectUiState, navController)
        )
    }
}

/**
 * Registers the history route inside the same nested graph. It uses the map history screen with
 * isLive = false and no video player.
 */
internal fun NavGraphBuilder.addMapHistoryRoute(
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
    navigateShareImage: (List<String>, List<String>) -> Unit,
    navigateImageViewer: (String) -> Unit,
) {
    composable(
        route = NavScreen.MapHistory.route
    ) {
        MapHistoryScreen(
            isLive = false,
            onConnectedUiState = onConnectUiState,
            navigateShareImage = navigateShareImage,
            navigateImageViewer = navigateImageViewer,
            navigateVideoViewer = {},
            onBack = onBack
        )
    }
}

/**
 * Registers the start route. The ParkingPositionViewModel passed in is the same instance the outer
 * screen created and reported, so both share one state.
 */
internal fun NavGraphBuilder.addParkingPositionRoute(
    viewModel: ParkingPositionViewModel,
    myPosition: LatLng?,
    onBack: () -> Unit,
    navigateImageViewer: (List<String>) -> Unit,
    navigateShareImage: (List<String>, List<String>) -> Unit,
    navigateHistory:() -> Unit
) {
    composable(
        route = NavScreen.ParkingPosition.route
    ) {
        ParkingPositionScreen(
            viewModel = viewModel,
            myPosition = myPosition,
            onBack = onBack,
            navigateImageViewer = navigateImageViewer,
            navigateShareImage = navigateShareImage,
            navigateHistory = navigateHistory
        )
    }
}

@Composable
private fun ParkingPositionScreen(viewModel: ParkingPositionViewModel,
                                  myPosition: LatLng?,
                                  onBack: () -> Unit,
                                  navigateImageViewer: (List<String>) -> Unit,
                                  navigateShareImage: (List<String>, List<String>) -> Unit,
                                  navigateHistory:() -> Unit) {
    val context = LocalContext.current

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // only recomposes the screen when it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    ParkingPositionScreen(
        state = state,
        intent = viewModel::intent,
        sideEffect = viewModel.sideEffect,
        navigateImageViewer = navigateImageViewer,
        navigateShareImage = navigateShareImage,
        navigateHistory = navigateHistory,
        onBack = onBack,
        showDownloadToast = { viewModel.showToast(it) },
    )

    // Lets the shared design component react to this view model's common UI state, for example
    // popups or loading, alongside the screen itself.
    SpecificUiComponent(viewModel)

    // Runs once per entry into composition and gathers everything Init needs from preferences and
    // resources. A missing preference becomes an empty string rather than null.
    LaunchedEffect(Unit) {
        val uuidCATM1 =
            SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1)
                ?: ""
        val chargeCode =
            SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CHARGE_CODE)
                ?: ""
        val clientKey = context.getClientKey()
        val pritabexAddress = context.getString(R.string.pritabex_address)
        val pastTimeTitle = context.getString(R.string.parking_past_time)
        // Joins two format strings with a single space. If the hour format were "H" and the minute
        // format "m", the result would be "H m". The day-based variant is built the same way from
        // the day and hour formats.
        val timeFormat =
            context.getString(R.string.time_hour_format) + " " + context.getString(R.string.time_minute_format)
        val timeFormatDay =
            context.getString(R.string.day_format) + " " + context.getString(R.string.time_hour_format)

        viewModel.intent(
            ParkingPositionViewModel.Intent.Init(
                uuidCATM1,
                clientKey,
                chargeCode,
                pritabexAddress,
                pastTimeTitle,
                timeFormat,
                timeFormatDay
            )
        )
    }

    // Re-runs whenever the caller passes a different position. A null position sends nothing, so
    // the marker and line keep whatever the view model already holds.
    LaunchedEffect(myPosition) {
        val myPosition = myPosition
        if (myPosition != null) {
            // The marker intent is sent before the polyline intent, so the view model knows the
            // phone's position before it draws the line from it.
            viewModel.intent(ParkingPositionViewModel.Intent.ShowMyPositionMarker(myPosition))
            viewModel.intent(ParkingPositionViewModel.Intent.DrawPolyline(myPosition))
        }
    }

    DisposableEffect(Unit) {
        // StopTimer is sent when this composable leaves composition, so the view model's timer
        // does not keep running after the user navigates away.
        onDispose {
            viewModel.intent(ParkingPositionViewModel.Intent.StopTimer)
        }
    }
}

@Composable
fun ParkingPositionScreen(
    state: ParkingPositionViewModel.State,
    intent: (ParkingPositionViewModel.Intent) -> Unit,
    sideEffect: SharedFlow<ParkingPositionViewModel.Effect>,
    navigateImageViewer: (List<String>) -> Unit,
    navigateShareImage: (List<String>, List<String>) -> Unit,
    navigateHistory:() -> Unit,
    onBack: () -> Unit,
    showDownloadToast: (String) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Only the first entry of parkingHistoryList is treated as the current parking spot. An empty
    // list gives null, which selects the default coordinates below and a divider instead of the
    // header.
    val parkingHistoryItem = state.parkingHistoryList.firstOrNull()
    // Both values are kept as State objects and handed to the side-effect loop by reference, so
    // the loop and the camera effect below read and write the same flags.
    val isExpandedState = remember { mutableStateOf(false) }
    var isExpanded by isExpandedState
    val wasMapMovingState = remember { mutableStateOf(false) }
    var wasMapMoving by wasMapMovingState
    val coroutineScope = rememberCoroutineScope()

    // 주차위치 History 데이터가 있으면 History 위도, 경도값을 기준으로 지도에 표시, 없으면 기본 좌표 표시
    val latLng = parkingHistoryItem?.position
        ?: LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)
    // rememberSaveable with CameraPositionState.Saver keeps the camera through configuration
    // changes. The zoom of 17 is only the initial value before the effects below re-centre it.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        com.google.maps.android.compose.CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(latLng, 17f)
        }
    }

    var thumbnailHeight by remember { mutableStateOf(0.dp) }

    // Works out how much top padding the map needs so the car marker is not hidden under the
    // thumbnail card. It re-runs when the parking record changes.
    LaunchedEffect(parkingHistoryItem) {
        val hasImage: Boolean = parkingHistoryItem?.hasThumbnail ?: false
        // A null or blank rear URL both count as no rear image.
        val hasRearImage = if (parkingHistoryItem?.rearUrl.isNullOrBlank()) false else true
        thumbnailHeight = if (hasImage) {
            val resId = DesignR.drawable.conre_ic_map_pin // 실제 drawable 리소스 ID
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = false
            }
            // Decodes the pin drawable only to read its height in pixels, then recycles the bitmap
            // straight away because nothing else uses it.
            val bitmap = BitmapFactory.decodeResource(context.resources, resId, options)
            val markerHeightDp = with(density) { bitmap.height.toDp() }
            bitmap.recycle()
            // For example, a 120 px pin on a density-3 screen is 40 dp tall, which gives 288 dp of
            // padding with a rear image or 170 dp without one.
            markerHeightDp + if(hasRearImage) 248.dp else 130.dp
        } else {
            0.dp
        }
    }

    // LatLng compares by value, so the camera is moved back only when the coordinates really
    // change, not on every recomposition.
    LaunchedEffect(latLng) {
        cameraPositionState.position = CameraPosition.fromLatLngZoom(latLng, 17f)
    }

    // Remembered so a single LocationUtil serves every click for the life of this composition.
    val locationUtil = remember { LocationUtil(context) }

    // Runs after the location permission is granted. isGpsEnabled has a side effect: when GPS is
    // off it also asks the system to turn location on, and then this lambda shows a toast instead
    // of reading a position.
    val checkLocation = {
        if (isGpsEnabled(context)) {
            locationUtil.getLocation().let {
                intent(ParkingPositionViewModel.Intent.ShowMyPositionMarker(it))
                intent(ParkingPositionViewModel.Intent.DrawPolyline(it))
            }
        } else {
            intent(ParkingPositionViewModel.Intent.ShowToast(context.getString(R.string.check_gps_on)))
        }
    }

    // The launcher only decides what happens after the permission result. When to launch it is
    // decided by the side-effect loop, which receives it below.
    val requestLocationPermission = checkPermissionLauncher(
        onGranted = checkLocation,
        onDenied = remember(intent) {
            {
                intent(ParkingPositionViewModel.Intent.ShowPopup(PopupUiState.PermissionDenied))
            }
        }
    )

    // Only two popup kinds are drawn here. Any other value, including none, renders nothing from
    // this block.
    state.popupUiState.let { popupUiState ->
        when (popupUiState) {
            is PopupUiState.SimpleMessage -> {
                DefaultTitlePopup(
                    contentText = stringResource(id = popupUiState.text),
                    positiveText = stringResource(id = R.string.confirm),
                    onPositiveClick = remember(intent) {
                        {
                            intent(ParkingPositionViewModel.Intent.DismissPopup)
                        }
                    },
                )
            }

            is PopupUiState.PermissionDenied -> {
                DefaultTitlePopup(
                    contentText = stringResource(id = R.string.allow_permission_location),
                    positiveText = stringResource(id = R.string.accept),
                    negativeText = stringResource(id = R.string.deny),
                    onPositiveClick = {
                        intent(ParkingPositionViewModel.Intent.DismissPopup)
                        // 기기 설정 화면으로 이동
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                        context.startActivity(intent)
                    },
                    onNegativeClick = remember(intent) {
                        {
                            intent(ParkingPositionViewModel.Intent.DismissPopup)
                        }
                    }
                )
            }

            else -> {}
        }
    }

    // 사이드 이펙트 처리
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the loop starts once and keeps the arguments from the first
        // composition. Lambdas or state passed on later recompositions do not reach it.
        effectCollectionLoop(
            sideEffect, coroutineScope, requestLocationPermission, cameraPositionState, context,
            navigateImageViewer, navigateShareImage, navigateHistory, intent,
            wasMapMovingState, isExpandedState, showDownloadToast,
        )
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(id = R.string.parking_location),
            onBackClick = onBack,
            actions = listOf(
                TopBarAction.Normal(
                    DesignR.drawable.conre_btn_parking_history_nor,
                    onClick = remember(intent) {
                        {
                            intent(ParkingPositionViewModel.Intent.OnClickHistory)
                        }
                    },
                )
            )
        )

        // With no parking record there is no address or time to show, so a thin divider takes the
        // header's place.
        if (parkingHistoryItem == null) {
            HorizontalDivider(
                thickness = 1.dp,
                color = gray100
            )
        } else {
            val formatedDateTime = parkingHistoryItem.parseFormattedTime()
            // A blank address falls back to the "no address" string rather than showing an empty
            // line.
            val address =
                if (parkingHistoryItem.address.isBlank()) stringResource(id = R.string.no_address) else parkingHistoryItem.address
            ParkingPositionDetailHeader(
                address = address,
                parkingDateText = formatedDateTime,
                parkingTimeText = state.parkingTimeText
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            /*
             * 사용자가 제스처로 카메라를 조작하는 시점을 감지
             * 이 시점에, 썸네일 영역을 숨김
             */
            LaunchedEffect(cameraPositionState.isMoving) {
                if (cameraPositionState.isMoving) {
                    val moveStartedReason = cameraPositionState.cameraMoveStartedReason
                    if (!wasMapMoving && moveStartedReason == CameraMoveStartedReason.GESTURE) {
                        isExpanded = true
                    }

                } else {
                    if (wasMapMoving) {
                        isExpanded = false
                    }

                    wasMapMoving = false
                }
            }

            MapContents(
                latLng,
                cameraPositionState,
                parkingHistoryItem?.hasThumbnail ?: false,
                thumbnailHeight,
                state.myPosition
            )

            // The thumbnail card appears only after the view model reports that Init has finished
            // and while the map is not in its expanded, card-hidden mode.
            ConnectedAnimatedVisibility(state.isFinishInit && !isExpanded) {
                with(parkingHistoryItem) {
                    // A missing record gives two empty URLs, so the blank check below renders
                    // nothing.
                    val frontUrl = this?.frontUrl ?: ""
                    val rearUrl = this?.rearUrl ?: ""
                    if (frontUrl.isNotBlank() || rearUrl.isNotBlank()) {
                        ThumbnailContent(
                            frontUris = listOf(frontUrl),
                            rearUris = listOf(rearUrl),
                            isShock = false,
                            frontIndex = R.string.shock_history_image_front,
                            rearIndex = R.string.shock_history_image_rear,
                            onClickThumbnail = remember(frontUrl, rearUrl, intent) {
                                {
                                    // The Boolean passed to the click callback picks the image:
                                    // true opens the front URL and false opens the rear one, each
                                    // wrapped in a one-item list.
                                    intent(ParkingPositionViewModel.Intent.OnClickThumbnail(listOf(if (it) frontUrl else rearUrl)))
                                }
                            },
                            onClickDownloadImage = remember(intent) {
                                {
                                    intent(ParkingPositionViewModel.Intent.OnClickDownloadImage(it))
                                }
                            },
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // The weighted spacer pushes the buttons to the right edge of the row.
                Spacer(Modifier.weight(1f))
                MapBottomButtons(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
                    onClickShare = remember(intent) {
                        {
                            intent(ParkingPositionViewModel.Intent.OnClickShare)
                        }
                    },
                    onClickLocation = {
                        intent(ParkingPositionViewModel.Intent.OnClickCarLocation(latLng))
                    },
                    showCarAll = state.isShowingMyLocation,
                    onClickCarAll = {
                        intent(ParkingPositionViewModel.Intent.OnClickMyLocation(latLng))
                    }
                )
            }

        }

    }
}

/**
 * Only a ResolvableApiException can show the system dialog that asks to turn location on. Any
 * other failure ends here with nothing shown. The request code 10 tags the result that comes back
 * to the activity.
 */
private fun handleLocationSettingsFailure(activity: BaseActivity, exception: Exception) {

    if (exception is ResolvableApiException) {
        try {
            exception.startResolutionForResult(
                activity,
                10
            )
        } catch (sendEx: IntentSender.SendIntentException) {
        }
    }
}

private fun requestLocationSettings(activity: BaseActivity) {
    // Describes the kind of location use the app wants, with a 10000 ms interval and a 5000 ms
    // minimum interval, so the settings check can tell whether the device's current settings meet
    // it.
    val request = LocationRequest.Builder(100, 10000L).apply {
        setMinUpdateIntervalMillis(5000L)
    }.build()

    // setAlwaysShow(true) asks the Play services settings client to always show the resolution
    // dialog rather than letting the user skip it.
    val builder = LocationSettingsRequest.Builder()
        .addLocationRequest(request)
        .setAlwaysShow(true)
    val result =
        LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())

    // Only failure is handled. When the settings already meet the request, nothing further happens
    // here.
    result.addOnFailureListener { exception ->
        handleLocationSettingsFailure(activity, exception)
    }
}

/**
 * Returns whether the GPS provider is enabled. When it is not, it also starts the
 * location-settings request before returning false. The cast requires the context to be a
 * BaseActivity.
 */
private fun isGpsEnabled(context: Context) : Boolean {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        requestLocationSettings(context as BaseActivity)
        return false
    }

    return true
}

@Composable
private fun MapContents(
    position: LatLng,
    cameraPositionState: CameraPositionState,
    hasThumbnail: Boolean,
    thumbnailHeight: Dp,
    myPosition: LatLng?
) {
    val context = LocalContext.current
    val markerState = rememberUpdatedMarkerState(position)
    // The camera has to be re-centred when the padding changes, because the same target then sits
    // at a different screen point. Without this, the pin could end up under the thumbnail card.
    LaunchedEffect(thumbnailHeight) {
        markerState.position = position
        cameraPositionState.position = CameraPosition.fromLatLngZoom(position, 17f)
    }

    // Moves both the pin and the camera when the car position changes, keeping the zoom at 17.
    LaunchedEffect(position) {
        markerState.position = position
        cameraPositionState.position = CameraPosition.fromLatLngZoom(position, 17f)
    }

    // minZoomPreference of 0 sets no lower zoom limit. Rotation and tilt gestures are turned off,
    // so the map always stays flat and north-up.
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = MapProperties(minZoomPreference = 0f),
        uiSettings = MapUiSettings(
            compassEnabled = false,
            myLocationButtonEnabled = false,
            rotationGesturesEnabled = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = false,
        ),
        onMapLoaded = {
            markerState.position = position
            cameraPositionState.position = CameraPosition.fromLatLngZoom(position, 17f)
        },
        contentPadding = PaddingValues(top = thumbnailHeight),
    ) {
        val markerIcon = bitmapDescriptor(context, DesignR.drawable.conre_ic_map_pin)

        Marker(
            state = markerState,
            icon = markerIcon,
        )

        myPosition?.let { myLatLng ->
            val myLocationMarkerState = rememberUpdatedMarkerState(position = myLatLng)
            val myLocationIcon = bitmapDescriptor(context, DesignR.drawable.conre_ic_pin_location_me)

            // An anchor of (0.5, 0.5) centres the icon on the point. The car pin keeps the default
            // bottom-centre anchor, so its tip marks the spot.
            Marker(
                state = myLocationMarkerState,
                icon = myLocationIcon,
                anchor = Offset(0.5f, 0.5f)
            )

            // The line always runs from the phone's position to the car position and is drawn only
            // while myPosition is not null.
            Polyline(
                points = listOf(myLatLng, position),
                color = mainBlue,
                pattern = listOf(Dash(dashLength), Gap(gapLength)),
                width = polylineWidth
            )
        }
    }
}

/**
 * The Maps SDK reads dash and gap lengths and polyline width in screen pixels, so this pattern
 * gives 28 px dashes with 15 px gaps on a 15 px wide line.
 */
private const val dashLength = 28f
private const val gapLength = 15f
private const val polylineWidth = 15f
