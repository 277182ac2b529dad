/*
 * Composable function object that draws the daily map for a fixed view-model state, keeping one
 * camera position across recompositions.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.maps.android.compose.CameraPositionState

internal class DailyMapLambda(
    private val state: MyDriveViewModel.State,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Saver lets the camera position survive configuration changes.
        val cameraPositionState = rememberSaveable(
            saver = CameraPositionState.Saver
        ) { CameraPositionState() }
        dailyMapContent(cameraPositionState, state)
    }
}
