/*
 * Shows MapHistoryScreen in live mode and passes the caller's onAction straight through as
 * onConnectedUiState. Every navigation callback wraps the same NavHostController.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.map.MapHistoryScreen

/**
 * Live map history; its share, image, player and back actions navigate through the
 * given controller.
 */
internal class MapHistoryContent(
    private val onAction: (BaseViewModel) -> Unit,
    private val navController: NavHostController
) {
    /**
     * New callback objects are created on every recomposition, and each one wraps navController.
     */
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = MapHistoryScreen(
        isLive = true,
        onConnectedUiState = onAction,
        navigateShareImage = ShareImagesNavigator(navController),
        navigateImageViewer = ImageViewerNavigator(navController),
        navigateVideoViewer = VideoPlayerOpener(navController),
        onBack = NavigateBackAction(navController)
    )
}
