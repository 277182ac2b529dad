/*
 * Decides whether a map camera move comes from the user's gesture, sharing isProgrammaticMove with
 * CameraUpdateHandler, which raises it before requesting an app-driven move. Each observe call
 * samples the camera once, so it must run again whenever isMoving changes.
 */
package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.runtime.MutableState
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState

class CameraMoveObserver(
    private val cameraPositionState: CameraPositionState,
    private val isProgrammaticMove: MutableState<Boolean>,
    private val isGestureActive: MutableState<Boolean>
) {
    fun observe() {
        val isMoving = cameraPositionState.isMoving

        if (isMoving) {
            val moveReason = cameraPositionState.cameraMoveStartedReason
            val isProgrammatic = isProgrammaticMove.readBooleanFlag()
            val isGesture = moveReason == CameraMoveStartedReason.GESTURE

            // Only a user gesture that was not started by the app marks the gesture as active
            if (!isProgrammatic && isGesture) {
                isGestureActive.writeBooleanState(true)
            }
        } else {
            if (isProgrammaticMove.readBooleanFlag()) {
                isGestureActive.writeBooleanState(false)
            }
            // Cleared on every stop, after the check above, so the next gesture is not mistaken
            // for an app move.
            isProgrammaticMove.writeBooleanFlag(false)
        }
    }
}
