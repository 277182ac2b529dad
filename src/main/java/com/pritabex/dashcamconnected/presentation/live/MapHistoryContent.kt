package com.pritabex.dashcamconnected.presentation.live

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.map.MapHistoryScreen

/**
 * Map history is shown offline; its share, image, player and back actions navigate through the
 * given controller.
 */
internal class MapHistoryContent(
    private val onAction: (BaseViewModel) -> Unit,
    private val navController: NavHostController
) {
    /**
     * New callback objects are created on each recomposition.
     */
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = MapHistoryScreen(
        isOffline = true,
        onAction = onAction,
        onShareAction = ShareImagesNavigator(navController),
        onImageAction = ImageViewerNavigator(navController),
        onPlayerAction = VideoPlayerOpener(navController),
        onBackAction = NavigateBackAction(navController)
    )
}
