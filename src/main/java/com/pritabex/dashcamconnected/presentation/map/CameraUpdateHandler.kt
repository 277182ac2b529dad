/*
 * Asks the view model to move the camera to the item's position, raising isProgrammaticMove first
 * so CameraMoveObserver does not count that move as a gesture.
 */
package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.runtime.MutableState
import com.pritabex.dashcamconnected.domain.model.HistoryInfo

class CameraUpdateHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val info: HistoryInfo,
    private val isProgrammaticMove: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isProgrammaticMove.writeBooleanFlag(true)
        onIntent(MapHistoryViewModel.Intent.UpdateCameraPosition(info.position))
    }
}
