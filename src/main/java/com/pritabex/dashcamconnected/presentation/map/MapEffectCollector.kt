/*
 * Turns one-shot effects from the map history view model into UI actions. Camera effects animate
 * the shared camera state. Location sharing and image saving call helpers with the context.
 * Navigation and messages go out through the callbacks given at construction. Effect types not
 * listed fall through to the else branch and do nothing.
 */
package com.pritabex.dashcamconnected.presentation.map

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.map.MapHistoryViewModel.Effect
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import kotlinx.coroutines.flow.FlowCollector

internal class MapEffectCollector(
    private val cameraPositionState: CameraPositionState,
    private val context: Context,
    private val onShareImages: (List<String>, List<String>) -> Unit,
    private val onImageScreen: (String) -> Unit,
    private val onVideoScreen: (NavScreen.VideoPlayer) -> Unit,
    private val onMessage: (String) -> Unit
) : FlowCollector<Effect> {

    /**
     * Flow collection routes every emitted effect into handleEffect, so an instance can be passed
     * straight to collect.
     */
    override suspend fun emit(value: Effect) = handleEffect(value)

    suspend fun handleEffect(effect: Effect) {
        when (effect) {
            is Effect.AnimateCamera -> {
                val update = CameraUpdateFactory.newCameraPosition(effect.position)
                // animate is a suspend call, so collecting the next effect waits while this 500 ms
                // animation runs.
                cameraPositionState.animate(update, 500)
            }

            is Effect.ShowShareLocation -> {
                ShareHelper.shareMapLocation(context, effect.lat, effect.lng)
            }

            is Effect.NavigateShareImage -> {
                onShareImages(effect.frontUris, effect.rearUris)
            }

            is Effect.SaveImage -> {
                // The save result comes back through a callback that turns success or failure into
                // a localized message for onMessage.
                effect.helper.doSaveImage(
                    context,
                    effect.uris,
                    SaveImageResultCallback(context, onMessage)
                )
            }

            is Effect.NavigateImageScreen -> {
                onImageScreen(effect.url)
            }

            is Effect.NavigateVideoScreen -> {
                onVideoScreen(effect.route)
            }

            else -> Unit
        }
    }
}
