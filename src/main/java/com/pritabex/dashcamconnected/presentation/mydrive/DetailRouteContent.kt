package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class DetailRouteContent(
    private val viewModel: MyDriveViewModel,
    private val state: State<MyDriveViewModel.State>,
    private val navController: NavHostController
) {
    @Composable
    fun RenderContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // If the arguments or the "time_range" key are missing, the literal "empty" is used, so
        // timeText is never null.
        val timeTxt = entry.arguments?.getString("time_range") ?: "empty"

        MyDriveDetailScreen(
            timeText = timeTxt,
            uiState = state.unwrapState(),
            onIntent = DetailIntentDispatcher(viewModel),
            onBack = NavigateUpAction(navController)
        )
    }
}
