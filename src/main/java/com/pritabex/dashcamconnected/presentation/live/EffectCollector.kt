/*
 * Collects the live view model's effect flow and routes each effect to a map camera animation, the
 * stream player callback, a map-location share or one of two navigation callbacks. Because emit
 * suspends until handling finishes, an AnimateCamera effect holds back the next effect until its
 * 500 ms animation returns. Effect types without a branch are dropped by the else case.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val cameraPositionState: CameraPositionState,
    private val onPlayStream: (url: String, retrySec: Long, videoDeviceType: VideoDeviceType) -> Unit,
    private val context: Context,
    private val onHistory: () -> Unit,
    private val onPurchase: () -> Unit
) : FlowCollector<LiveViewModel.Effect> {
    override suspend fun emit(value: LiveViewModel.Effect) = handleEffect(value)

    private suspend fun handleEffect(effect: LiveViewModel.Effect) {
        when (effect) {
            is LiveViewModel.Effect.AnimateCamera -> {
                val update = CameraUpdateFactory.newCameraPosition(effect.position)
                cameraPositionState.animate(update, durationMs = 500)
            }
            is LiveViewModel.Effect.PlayLiveStream -> onPlayStream(effect.url, effect.retrySec, effect.type)
            is LiveViewModel.Effect.OpenShareMapLocation -> ShareHelper.shareMapLocation(context, effect.lat, effect.lng)
            is LiveViewModel.Effect.NavigateHistory -> onHistory()
            is LiveViewModel.Effect.NavigatePurchase -> onPurchase()
            else -> {}
        }
    }
}
