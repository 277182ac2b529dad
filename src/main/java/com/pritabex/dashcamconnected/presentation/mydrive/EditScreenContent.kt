/*
 * Renders the drive edit screen, either through a class holding its dependencies or through a
 * standalone function. Both send each screen intent to the view model, go up one destination on
 * back, and start scrolled to the "initial_idx" argument, or 0 when it is absent.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class EditScreenContent(
    private val model: MyDriveViewModel,
    private val uiState: State<MyDriveViewModel.State>,
    private val navController: NavHostController,
) {
    @Composable
    fun content(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading the State value during composition makes this content recompose whenever the
        // view model publishes a new state.
        val state = uiState.value
        MyDriveEditScreen(
            state = state,
            intent = { intent -> model.intent(intent) },
            scrollIndex = backStackEntry.arguments?.getInt("initial_idx") ?: 0,
            onBack = { navController.navigateUp() },
        )
    }
}

/**
 * The edit destination: the drive list with selection, opened at the index in its arguments.
 */
@Composable
fun MyDriveEditContent(
    viewModel: MyDriveViewModel,
    uiState: MyDriveViewModel.State,
    navController: NavHostController
) {
    // The index comes from the current back stack entry, not one handed in, so it follows
    // whichever destination is on top.
    MyDriveEditScreen(
        state = uiState,
        intent = { intent -> viewModel.intent(intent) },
        scrollIndex = navController.currentBackStackEntry?.arguments?.getInt("initial_idx") ?: 0,
        onBack = { navController.navigateUp() },
    )
}
