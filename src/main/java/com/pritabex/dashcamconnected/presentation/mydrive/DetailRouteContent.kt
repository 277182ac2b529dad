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
        // timeRange is never null.
        val timeTxt = entry.arguments?.getString("time_range") ?: "empty"

        MyDriveDetailScreen(
            timeRange = timeTxt,
            state = state.unwrapState(),
            onIntent = DetailIntentDispatcher(viewModel),
            onBack = NavigateUpAction(navController)
        )
    }
}

/**
 * Reads the current value of a Compose state holder.
 */
fun State<MyDriveViewModel.State>.unwrapState(): MyDriveViewModel.State = value

/**
 * The detail destination: the drive's route and ADAS events for the time range in its arguments.
 */
@Composable
fun MyDriveDetailContent(
    viewModel: MyDriveViewModel,
    uiState: MyDriveViewModel.State,
    navController: NavHostController
) {
    val timeTxt = navController.currentBackStackEntry?.arguments?.getString("time_range") ?: "empty"
    MyDriveDetailScreen(
        timeRange = timeTxt,
        state = uiState,
        onIntent = DetailIntentDispatcher(viewModel),
        onBack = NavigateUpAction(navController)
    )
}
