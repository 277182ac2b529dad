/*
 * Maps each Effect from the parking view model to a UI action: camera moves, a location permission
 * request, location sharing, image saving with a result message, or a navigation callback. emit
 * passes each effect to handleEffect, which branches on its type. Camera branches write the shared
 * wasMapMoving flag and read sheetExpanded.
 */
package com.pritabex.dashcamconnected.presentation.parking

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.SphericalUtil
import com.google.maps.android.compose.CameraPositionState
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.math.ln

class EffectCollector(
    private val scope: CoroutineScope,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val cameraPositionState: CameraPositionState,
    private val context: Context,
    private val onNavigateImageViewer: (List<String>) -> Unit,
    private val onNavigateShareImage: (List<String>, List<String>) -> Unit,
    private val onNavigateHistory: () -> Unit,
    private val onIntent: (ParkingPositionViewModel.Intent) -> Unit,
    private val wasMapMoving: MutableState<Boolean>,
    private val sheetExpanded: MutableState<Boolean>,
    private val onMessage: (String) -> Unit,
) : FlowCollector<ParkingPositionViewModel.Effect> {

    /**
     * Called by the flow for each effect; while handleEffect is suspended on an animation, the
     * next effect is not delivered.
     */
    override suspend fun emit(value: ParkingPositionViewModel.Effect) {
        handleEffect(value)
    }

    private suspend fun handleEffect(effect: ParkingPositionViewModel.Effect) {
        when (effect) {
            is ParkingPositionViewModel.Effect.MoveToParkingLocation -> {
                // Launched in scope so emit returns at once and later effects keep flowing during
                // the 500 ms move to zoom 17.
                scope.launch {
                    wasMapMoving.setWasMapMoving(true)
                    val position = CameraPosition.builder()
                        .target(effect.position).zoom(17f).build()
                    cameraPositionState.animate(
                        update = CameraUpdateFactory.newCameraPosition(position),
                        durationMs = 500
                    )
                    // Sent only after animate returns, so it follows the finished camera move; a
                    // cancelled animation skips it.
                    onIntent(ParkingPositionViewModel.Intent.ShowMyPositionMarker(null))
                }
            }
            is ParkingPositionViewModel.Effect.CheckLocationPermission -> {
                // Requests fine and coarse location together; the launcher's callback receives a
                // map from permission name to granted.
                launcher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
            is ParkingPositionViewModel.Effect.ZoomToFitPolyline -> {
                if (effect.isMoveCamera) {
                    val carPosition = effect.carPosition
                    // With the sheet expanded, the camera first jumps without animation to the car
                    // at zoom 17 and the moving flag is raised; the animated zoom below runs
                    // either way.
                    if (sheetExpanded.isSheetExpanded()) {
                        wasMapMoving.setWasMapMoving(true)
                        val position = CameraPosition.builder()
                            .target(carPosition).zoom(17f).build()
                        cameraPositionState.move(CameraUpdateFactory.newCameraPosition(position))
                    }
                    // Zoom level derived from the distance between the user and the car
                    val distance = SphericalUtil.computeDistanceBetween(effect.myPosition, carPosition)
                    // zoom = 16 - log2(1.5 * distance / 500); for example 1000 m gives 16 -
                    // log2(3) ≈ 14.42, and 100 m gives 16 - log2(0.3) ≈ 17.74.
                    val zoomLevel = 16 - ln((distance + distance / 2) / 500) / ln(2.0)
                    val setCameraZoomLevel =
                        if (zoomLevel > 17.0) zoomLevel.toFloat() else zoomLevel.toFloat() - 0.3f
                    cameraPositionState.animate(
                        update = CameraUpdateFactory.newCameraPosition(
                            CameraPosition.builder()
                                .target(carPosition).zoom(setCameraZoomLevel).build()
                        ),
                        durationMs = 500
                    )
                }
            }
            is ParkingPositionViewModel.Effect.ShowShareLocation -> {
                // Latitude and longitude reach ShareHelper as their Double string forms.
                ShareHelper.shareMapLocation(
                    context,
                    effect.lat.toString(),
                    effect.lng.toString()
                )
            }
            is ParkingPositionViewModel.Effect.NavigateImageViewer -> {
                onNavigateImageViewer(effect.uris)
            }
            is ParkingPositionViewModel.Effect.NavigateShareImage -> {
                onNavigateShareImage(effect.frontUris, effect.rearUris)
            }
            is ParkingPositionViewModel.Effect.SaveImage -> {
                // The helper carried by the effect does the saving; its success flag picks which
                // string resource goes to onMessage.
                effect.helper.doSaveImage(context, effect.uris) { isSuccess ->
                    val message = if (isSuccess) context.getString(R.string.toast_image_save_complete)
                    else context.getString(R.string.toast_image_save_fail)
                    onMessage(message)
                }
            }
            is ParkingPositionViewModel.Effect.NavigateHistory -> {
                onNavigateHistory()
            }
        }
    }
}

private fun MutableState<Boolean>.setWasMapMoving(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.isSheetExpanded() = value
