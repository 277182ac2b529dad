/*
 * Shows a Google Map for creating or editing a geofence zone, with a fixed circle and pin drawn
 * over the map centre, a bottom sheet for the zone's name and radius, and live device-location
 * updates. All user actions and map events become GeofenceViewModel intents, and the screen
 * redraws from the State the view model emits. Camera moves the view model asks for come back
 * through the sideEffect flow and are applied to the camera state. The zone centre is always the
 * camera target, so panning the map moves the zone, and the radius in km is turned into on-screen
 * pixels whenever the camera or the radius changes.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.SphericalUtil
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.talrevia.dashcam.core.design.components.ConnectedSlider
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.TextField
import com.talrevia.dashcam.core.design.style.Body2
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray80
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.mirror
import com.talrevia.dashcam.core.design.utils.toFloatPx
import com.talrevia.dashcam.core.design.utils.withAlpha
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.checkPermissionLauncher
import com.pritabex.dashcamconnected.util.convertDist
import com.pritabex.dashcamconnected.util.toAddress
import kotlinx.coroutines.flow.SharedFlow
import kotlin.math.abs

@Composable
fun GeofenceMapScreen(viewModel: GeofenceViewModel, onBack: () -> Unit) {

    val state = viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Every child composable reports through this one lambda, so all changes pass through
    // viewModel.intent.
    val onIntent = { intent: GeofenceViewModel.Intent -> viewModel.intent(intent) }
    // Remembered so that recomposition reuses one location client, which LocationListener needs in
    // order to remove the same callback it registered.
    val client = remember {
        LocationServices.getFusedLocationProviderClient(context)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The content box takes weight(1f), so the bottom sheet gets its natural height and the
        // map fills whatever height is left; LocationListener draws nothing and only sends
        // location intents.
        GeofenceMapContent(state.value, onIntent, viewModel.sideEffect, onBack)
        GeofenceMapBottomSheet(state.value, onIntent)
        LocationListener(client, state.value, onIntent)

        val popupUiState = state.value.popupUiState
        // Only SimpleConfirmMessage opens a popup here; any other popup state draws nothing.
        if (popupUiState is PopupUiState.SimpleConfirmMessage) {
            DefaultTitlePopup(
                contentText = stringResource(popupUiState.text),
                positiveText = stringResource(R.string.confirm),
                onPositiveClick = {
                    popupUiState.onClickPositive.invoke()
                }
            )
        }
    }
}

@Composable
private fun ColumnScope.GeofenceMapContent(
    state: GeofenceViewModel.State,
    onIntent: (GeofenceViewModel.Intent) -> Unit,
    sideEffect: SharedFlow<GeofenceViewModel.Effect>,
    onBack: () -> Unit
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        // Not remembered, so a new lazy is made on each recomposition; preferences are read only
        // when value is first used, and a missing or non-numeric saved value falls back to the
        // MetaCodeConsts location.
        val defaultLatLng = lazy {
            val defaultLat =
                SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_GEOFENCE_DEFAULT_LAT)
                    ?.toDoubleOrNull()
                    ?: MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX
            val defaultLng =
                SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_GEOFENCE_DEFAULT_LNG)
                    ?.toDoubleOrNull()
                    ?: MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX
            LatLng(defaultLat, defaultLng)
        }
        // This block runs only when the camera state is first created, so a later change to
        // selectedZone does not move the camera by itself; zoom 14 is used for the first view.
        val cameraPositionState = rememberCameraPositionState {
            val centerLatLng = state.selectedZone?.center ?: defaultLatLng.value
            position = CameraPosition.fromLatLngZoom(
                centerLatLng, 14f
            )
        }
        val locationPermissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // When permission is granted and GPS is on, location is enabled, tracking starts only when
        // no zone is being edited, the moved flag is cleared so tracking can follow, and a
        // zoom-to-fit is requested; with GPS off, my-location is turned off instead.
        val launcher = checkPermissionLauncher(
            onGranted = {
                if (context.isGpsEnabled()) {
                    onIntent(GeofenceViewModel.Intent.UpdateEnableMyLocation(true))
                    if (state.selectedZone == null) {
                        onIntent(GeofenceViewModel.Intent.UpdateTrackingState(true))
                    }
                    onIntent(GeofenceViewModel.Intent.UpdateCameraMovedState(false))
                    onIntent(GeofenceViewModel.Intent.RequestZoomToFit(true))
                } else {
                    onIntent(GeofenceViewModel.Intent.UpdateEnableMyLocation(false))
                }
            },
            onDenied = {
                onIntent(GeofenceViewModel.Intent.UpdateEnableMyLocation(true))
            }
        )
        GoogleMap(
            modifier = Modifier
                .fillMaxSize(),
            cameraPositionState = cameraPositionState,
            uiSettings = MapUiSettings(
                compassEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                tiltGesturesEnabled = false,
                zoomControlsEnabled = false
            ),
            onMapLoaded = {
                onIntent(GeofenceViewModel.Intent.InitMap(defaultLatLng.value))
                if (state.selectedZone == null) {
                    // A new zone asks for location permission first, so the camera can move to the
                    // user once the result arrives.
                    launcher.launch(locationPermissions)
                } else {
                    // An existing zone fits the camera to that zone without asking for permission.
                    onIntent(GeofenceViewModel.Intent.InitialZoomToFit)
                }
            },
        ) {
            // Converts the edit radius (km) into an on-screen radius in pixels
            MapEffect(state.editRadius, cameraPositionState.position) { map ->
                val center = cameraPositionState.position.target
                // With heading 0, computeOffsetOrigin returns the point from which travelling
                // north for editRadius km reaches the centre, which is a point due south; for
                // example, a radius of 3 gives 3000 m.
                val end = SphericalUtil.computeOffsetOrigin(center, state.editRadius * 1000.0, 0.0)
                val clamped = map.projection.toScreenLocation(center)
                val end2 = map.projection.toScreenLocation(end)
                // The vertical pixel gap between the centre and that southern point is the circle
                // radius, so it grows when zooming in and shrinks when zooming out.
                onIntent(GeofenceViewModel.Intent.UpdateCircleRadius(abs(clamped.y - end2.y)))
            }
        }
        val strokeWidthPx = 2.dp.toFloatPx()
        // The circle and pin are drawn only after the map has loaded, so they never show over a
        // blank map.
        if (state.isFinishLoadMap) {
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                // A zero or negative radius skips both draws; drawCircle centres on the canvas,
                // which matches the map centre because both fill the same box.
                if (state.zoneCircleRadius <= 0) return@Canvas
                drawCircle(
                    color = mainBlue.withAlpha(0.1f),
                    radius = state.zoneCircleRadius.toFloat(),
                    style = Fill
                )
                drawCircle(
                    color = mainBlue,
                    radius = state.zoneCircleRadius.toFloat(),
                    style = Stroke(strokeWidthPx)
                )
            }
            // The pin stays fixed at the box centre while the map pans beneath it, which is what
            // makes the camera target the zone centre.
            GeofenceZoneMarker(idx = state.selectedIdx)
        }
        DrawableImageButton(
            resId = com.talrevia.dashcam.core.design.R.drawable.conre_btn_back_black_nor,
            modifier = Modifier
                .mirror()
                .align(Alignment.TopStart),
            values = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            onClick = onBack
        )
        // The current-location button re-runs the permission flow, whose onGranted restarts
        // tracking and zoom-to-fit; its icon switches to the pressed drawable through the shared
        // interactionSource.
        if (state.isFinishLoadMap && state.isVisibleCurrentLocationButton) {
            DrawableImageButton(
                resId = if (isPressed) {
                    R.drawable.conre_ic_current_location_sel
                } else {
                    R.drawable.conre_ic_current_location_nor
                },
                interactionSource = interactionSource,
                modifier = Modifier
                    .align(Alignment.BottomEnd),
                onClick = {
                    launcher.launch(locationPermissions)
                }
            )
        }

        LaunchedEffect(cameraPositionState.position) {
            // This skips the intent when the view model already holds this target, so repeated
            // positions with the same target do not send duplicate updates.
            if (state.cameraCenter == cameraPositionState.position.target) return@LaunchedEffect
            onIntent(GeofenceViewModel.Intent.UpdateCameraCenter(cameraPositionState.position.target))
        }

        LaunchedEffect(cameraPositionState.isMoving) {
            if (cameraPositionState.isMoving) {
                // The moved flag is set once per gesture; while it is already true, further
                // movement sends nothing.
                if (state.isMovedCamera) return@LaunchedEffect
                onIntent(GeofenceViewModel.Intent.UpdateCameraMovedState(true))
                // Any camera movement turns off tracking, so location updates stop pulling the
                // camera away from where the user placed it.
                onIntent(GeofenceViewModel.Intent.UpdateTrackingState(false))
            }

        }

        // The collector below is launched once, so it reads currentState to see the latest state
        // rather than the state captured on first composition.
        val currentState by rememberUpdatedState(state)
        LaunchedEffect(Unit) {
            sideEffect.collect { effect ->
                when (effect) {
                    is GeofenceViewModel.Effect.ZoomToFitBounds -> {
                        // The bounds are fitted with Utility.dp2px(20) of padding, so the edges of
                        // the bounds do not sit on the map border.
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLngBounds(
                                effect.bounds,
                                Utility.dp2px(20)
                            )
                        )
                    }
                    is GeofenceViewModel.Effect.MoveCamera -> {
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLng(
                                effect.target
                            )
                        )
                    }
                    is GeofenceViewModel.Effect.InitialZoomToFitBounds -> {
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLngBounds(
                                effect.bounds,
                                Utility.dp2px(20)
                            )
                        )
                        // After the bounds fit sets the zoom, newLatLng changes only the target,
                        // so the camera keeps that zoom and recentres on the zone, or on the
                        // device location when no zone is selected.
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLng(
                                currentState.selectedZone?.center ?: currentState.myLocation
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }
    }
}

@Composable
fun BoxScope.GeofenceZoneMarker(
    idx: Int
) {
    // Five pins map to indices 0 to 4; any other idx gives null from getOrNull and nothing is
    // drawn.
    val resId = listOf(
        R.drawable.conre_ic_map_pin_geofence1,
        R.drawable.conre_ic_map_pin_geofence2,
        R.drawable.conre_ic_map_pin_geofence3,
        R.drawable.conre_ic_map_pin_geofence4,
        R.drawable.conre_ic_map_pin_geofence5
    ).getOrNull(idx) ?: return

    Column(
        Modifier.align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DrawableImage(resId = resId)
        // The 20dp spacer below the pin makes the centred column taller, which lifts the pin 10dp
        // above the point where it would sit if it were centred alone.
        Spacer(modifier = Modifier.height(20.dp))
    }
}



@Composable
private fun GeofenceMapBottomSheet(
    state: GeofenceViewModel.State,
    onIntent: (GeofenceViewModel.Intent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Input is capped at 25 characters, and each change is sent straight to the view model,
        // which holds the text.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            text = state.editZoneName,
            maxLength = 25,
            hint = stringResource(R.string.geofence_zone_name_input),
            onTextChanged = { onIntent(GeofenceViewModel.Intent.InputEditZoneName(it)) }
        )
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The address shown is for cameraCenter, so it follows the map as it is panned.
            Text(
                modifier = Modifier,
                text = state.cameraCenter.toAddress(),
                color = gray500,
                style = MaterialTheme.typography.Body2
            )
            Spacer(modifier = Modifier.height(8.dp))
            val sliderSize = 8.dp
            // The slider covers 1 to 10 km, and toInt truncates each value before it is sent, so
            // 3.7 becomes 3.
            ConnectedSlider(
                value = state.editRadius.toFloat(),
                onValueChange = { onIntent(GeofenceViewModel.Intent.ChangeEditRadius(it.toInt())) },
                steps = 10,
                inactiveTrackColor = gray80,
                trackHeight = sliderSize,
                thumbIcon = R.drawable.conre_ic_progress_pin_02,
                valueRange = 1f..10f,
            )

            // TextUtils.equals also works when the preference is null; only the exact value "M"
            // selects the mile display.
            val sliderValueText = if (TextUtils
                    .equals(
                        SharedPreferenceUtil.getSharedPreference(
                            DartNBIOTApplication.getContext(),
                            SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED
                        ),
                        "M"
                    )
            ) {
                String.format(
                    convertDist(state.editRadius.times(1000)),
                    "%.1f"
                ) + stringResource(R.string.mile)
            } else {
                // In kilometres the whole-number radius is shown directly, so a radius of 5 gives
                // "5" followed by the kilometre string.
                state.editRadius.toString() + stringResource(R.string.kilometer)
            }
            Text(
                modifier = Modifier,
                text = "${stringResource(id = R.string.geofence_zone_radius)} : $sliderValueText",
                color = gray500,
                style = MaterialTheme.typography.Body2
            )
            Spacer(modifier = Modifier.height(28.dp))
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = if (state.selectedZone != null) {
                    stringResource(id = R.string.edit)
                } else {
                    stringResource(R.string.register)
                },
                onClick = { onIntent(GeofenceViewModel.Intent.RequestRegisterOrModifyZone) }
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
@SuppressLint("MissingPermission")
@Composable
private fun LocationListener(
    client: FusedLocationProviderClient,
    state: GeofenceViewModel.State,
    onIntent: (GeofenceViewModel.Intent) -> Unit
) {
    val context = LocalContext.current
    // When GPS is off or permission is missing, nothing is composed here, so the effect below does
    // not run; if either is lost later, the effect leaves the composition and onDispose stops the
    // updates.
    if (!context.isGpsEnabled() || !context.hasLocationPermission()) return

    val locationCallback = remember { LocationResultCallback(onIntent) }
    DisposableEffect(Unit) {
        // A one-time read of the cached location gives a position before the first periodic
        // update; a null result is ignored.
        client.lastLocation.addOnSuccessListener { location ->
            location?.let {
                val latLng = LatLng(it.latitude, it.longitude)
                onIntent(GeofenceViewModel.Intent.UpdateMyLocation(latLng))
            }
        }
        // Removing the callback first means it is not registered twice with the client.
        client.removeLocationUpdates(locationCallback)
        val locationRequest = LocationRequest.create().apply {
            // Updates are requested every 10000 ms, which is 10 s, at high accuracy and delivered
            // on the main thread.
            interval = 10000
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }
        client.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
        onDispose {
            client.removeLocationUpdates(locationCallback)
        }
    }
}

private fun Context.isGpsEnabled(): Boolean {
    val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only the GPS provider is checked, so a device with only network location enabled counts as
    // disabled here.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
private fun Context.hasLocationPermission(): Boolean {
    // A missing or null RESULT entry counts as no permission.
    return RuntimePermissionUtil.getStates(
        this, arrayOf(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        )
    )["RESULT"] as Boolean? ?: false
}
