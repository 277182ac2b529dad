/*
 * Shows saved geofence zones on a full-screen map with a back button laid over its top-left
 * corner. GeofenceViewScreen collects the view model's state in a lifecycle-aware way and hands
 * the zone list to MapContents, together with a camera state that is kept across recreation.
 * MapContents draws a translucent circle for each zone and a pin for each of the first five zones.
 * It also moves the camera once so that every circle fits on screen.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.utils.toFloatPx
import com.talrevia.dashcam.core.design.utils.withAlpha
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.util.Utility
import kotlin.math.cos

@Composable
fun GeofenceViewScreen(
    viewModel: GeofenceViewModel,
    onBack: () -> Unit,
) {
    // Recomposes whenever the view model emits new state; collection pauses while the lifecycle is
    // below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        MapContents(
            zones = state.geofenceZoneList,
            cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
                CameraPositionState()
            },
        )

        DrawableImageButton(
            resId = R.drawable.conre_btn_back_black_nor,
            modifier = Modifier.align(Alignment.TopStart),
            values = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            onClick = onBack,
        )
    }
}

@Composable
private fun MapContents(
    zones: List<GeofenceZone>,
    cameraPositionState: CameraPositionState,
) {
    // With rotation and tilt gestures off, the map always stays north-up and flat.
    val uiSettings = MapUiSettings(
        compassEnabled = false,
        myLocationButtonEnabled = false,
        rotationGesturesEnabled = false,
        tiltGesturesEnabled = false,
        zoomControlsEnabled = false,
    )

    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        uiSettings = uiSettings,
        onMapLoaded = NoOpAction,
    ) {
        // With no zones, nothing is drawn and the camera is not moved; building LatLngBounds from
        // zero points would throw.
        if (zones.isEmpty()) return@GoogleMap

        // The Unit key means this effect runs once when it enters composition, so zones that
        // arrive later do not refit the camera.
        MapEffect(key1 = Unit) {
            val boundsBuilder = LatLngBounds.builder()
            zones.forEach { zone ->
                // Approximate metres per degree of latitude.
                val latDelta = zone.radius / 111_320.0
                // A degree of longitude shrinks by cos(latitude); at latitude 60 a 1000 m radius
                // gives latDelta ≈ 0.00898° but lngDelta ≈ 0.01797°.
                val lngDelta = zone.radius / (111_320.0 * cos(Math.toRadians(zone.center.latitude)))

                val bottomLeft = LatLng(
                    zone.center.latitude - latDelta,
                    zone.center.longitude - lngDelta,
                )
                val topRight = LatLng(
                    zone.center.latitude + latDelta,
                    zone.center.longitude + lngDelta,
                )

                // Including both corners of each zone's box makes the final bounds cover every
                // circle, not just the centres.
                boundsBuilder
                    .include(bottomLeft)
                    .include(topRight)
            }

            // move jumps straight to the fitted view without animating; the padding keeps circle
            // edges off the screen border.
            cameraPositionState.move(
                CameraUpdateFactory.newLatLngBounds(
                    boundsBuilder.build(),
                    Utility.dp2px(MAP_PADDING),
                ),
            )
        }

        // The index chooses the pin drawable, so pin order follows list order.
        zones.forEachIndexed { index, zone ->
            Circle(
                center = zone.center,
                radius = zone.radius,
                fillColor = mainBlue.withAlpha(0.1f),
                strokeColor = mainBlue,
                strokeWidth = 2.dp.toFloatPx(),
            )

            // getOrNull gives null from the sixth zone on, so those zones get a circle but no
            // marker.
            listOf(
                com.pritabex.dashcamconnected.R.drawable.conre_ic_map_pin_geofence1,
                com.pritabex.dashcamconnected.R.drawable.conre_ic_map_pin_geofence2,
                com.pritabex.dashcamconnected.R.drawable.conre_ic_map_pin_geofence3,
                com.pritabex.dashcamconnected.R.drawable.conre_ic_map_pin_geofence4,
                com.pritabex.dashcamconnected.R.drawable.conre_ic_map_pin_geofence5,
            ).getOrNull(index)?.let { res ->
                Marker(
                    state = rememberUpdatedMarkerState(position = zone.center),
                    icon = BitmapDescriptorFactory.fromResource(res),
                    anchor = Offset(0.5f, 0.8f),
                )
            }
        }
    }
}

/**
 * Passed as onMapLoaded, which needs a callback even though nothing happens on load.
 */
private val NoOpAction: () -> Unit = {}
/**
 * Given in dp and converted to pixels through Utility.dp2px before use as bounds padding.
 */
private const val MAP_PADDING = 17
