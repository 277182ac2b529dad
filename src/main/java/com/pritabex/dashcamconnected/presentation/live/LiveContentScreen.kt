/*
 * Assembles LiveContent from a LiveViewModel, a dongle and a navigation controller. Intents,
 * stream start and history callbacks are small function objects built around the view model and
 * controller. The back and purchase actions come from the caller, and both the state and the
 * formatted time are read from the same liveState.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.model.DongleInfo

internal class LiveContentScreen(
    private val viewModel: LiveViewModel,
    private val dongle: DongleInfo,
    private val context: Context,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val liveState: State<LiveViewModel.State>,
    private val navController: NavHostController
) {
    /**
     * Reading liveState.value here lets Compose recompose when the state changes. A channelNum of
     * "2" gives Video(2), and a non-numeric value falls back to Video(0).
     */
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = LiveContent(
        state = liveState.value,
        onIntent = IntentForwarder(viewModel),
        effects = viewModel.sideEffect,
        dongle = dongle,
        onBack = onPrimaryAction,
        contentType = LiveContentType.Video(dongle.channelNum.toIntOrNull() ?: 0),
        addr = context.formatAmPmTime(liveState.value.carPositionInfo.time),
        onStreamStart = VideoPlayerNavigator(dongle, navController),
        onHistory = MapHistoryNavigator(navController),
        onPurchase = onSecondaryAction
    )
}
