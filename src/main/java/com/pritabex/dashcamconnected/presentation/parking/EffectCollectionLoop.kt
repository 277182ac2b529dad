/*
 * Drives the handling of parking-screen effects by handing every emitted Effect to one
 * EffectCollector built from the given scope, launcher, camera state, context, callbacks and two
 * shared MutableState flags.
 */
package com.pritabex.dashcamconnected.presentation.parking

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun effectCollectionLoop(
    flow: SharedFlow<ParkingPositionViewModel.Effect>,
    scope: CoroutineScope,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    cameraPositionState: CameraPositionState,
    context: Context,
    onNavigateImageViewer: (List<String>) -> Unit,
    onNavigateShareImage: (List<String>, List<String>) -> Unit,
    onNavigateHistory: () -> Unit,
    onIntent: (ParkingPositionViewModel.Intent) -> Unit,
    wasMapMoving: MutableState<Boolean>,
    sheetExpanded: MutableState<Boolean>,
    onMessage: (String) -> Unit,
) {
    // A SharedFlow's collect never completes normally, so this call suspends until the calling
    // coroutine is cancelled; one collector instance serves every effect, and effects are handled
    // one at a time in emission order.
    flow.collect(
        EffectCollector(
            scope = scope,
            launcher = launcher,
            cameraPositionState = cameraPositionState,
            context = context,
            onNavigateImageViewer = onNavigateImageViewer,
            onNavigateShareImage = onNavigateShareImage,
            onNavigateHistory = onNavigateHistory,
            onIntent = onIntent,
            wasMapMoving = wasMapMoving,
            sheetExpanded = sheetExpanded,
            onMessage = onMessage,
        )
    )
}
