/*
 * When the owning DisposableEffect is disposed, dispose sends the StopTimer intent to the view
 * model.
 */
package com.pritabex.dashcamconnected.presentation.parking

import androidx.compose.runtime.DisposableEffectResult

class StopTimerOnDispose(
    private val viewModel: ParkingPositionViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.intent(ParkingPositionViewModel.Intent.StopTimer)
    }
}
