/*
 * Pans a Compose map camera to the coordinates of one shock history entry over 500 ms. The
 * focusing flag is set before the animation starts, so anything observing it sees true for the
 * whole animation.
 */
package com.pritabex.dashcamconnected.presentation.alert

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo

internal class CameraFocusCoroutine(
    private val cameraPositionState: CameraPositionState,
    private val info: ShockHistoryInfo,
    private val isFocusing: MutableState<Boolean>
) {
    suspend fun run() {
        // This must come before animate, because animate suspends until the camera move ends.
        isFocusing.value = true

        cameraPositionState.animate(
            update = CameraUpdateFactory.newLatLng(
                LatLng(
                    info.lat, info.lng,
                )
            ),
            durationMs = 500,
        )
    }

}
