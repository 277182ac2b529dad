/*
 * Hosts a nested navigation graph for the geofence feature, with the start, map and view screens
 * plus the purchase flow all driven by one shared GeofenceViewModel. Going back first pops this
 * inner stack and calls onBack only when nothing is left to pop. The model is passed to the caller
 * once on entry, and its side effects drive navigation.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.purchaseLayout
import com.pritabex.dashcamconnected.util.safeNavigate

@Composable
fun GeofenceScene(
    onBack: () -> Unit,
    onConnectUiState: (BaseViewModel) -> Unit,
) {
    val navController = rememberNavController()
    // Created outside the NavHost, so every route below gets this same instance instead of one per
    // back stack entry.
    val model: GeofenceViewModel = viewModel()
    val onExit: () -> Unit = {
        if (!navController.navigateUp()) {
            onBack()
        }
    }
    ConnectedNavHost(
        navController = navController,
        startDestination = NavScreen.Geofence.route
    ) {
        registerGeofenceRoute(this, model, onExit)
        registerGeofenceMapRoute(this, model, onExit)
        registerGeofenceViewRoute(this, model, onExit)
        purchaseLayout(
            onConnectUiState,
            { info ->
                onExit()
                // The popup intent is sent after onExit, so the shared model raises it once the
                // purchase route has been left.
                model.intent(GeofenceViewModel.Intent.ShowPopup(PopupUiState.PurchaseSuccess(info)))
            },
            {
                onExit()
                model.intent(GeofenceViewModel.Intent.ShowPopup(PopupUiState.PurchaseFail))
            },
            onExit
        )
    }
    // Keyed on Unit, so this runs once when the scene enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        onConnectUiState(model)
    }
    LaunchedEffect(Unit) {
        // Collection stays suspended for the scene's lifetime, and effect types other than the two
        // navigation cases are ignored.
        model.sideEffect.collect { effect ->
            when (effect) {
                is GeofenceViewModel.Effect.NavigateUp -> onExit()
                is GeofenceViewModel.Effect.Navigate -> navController.safeNavigate(effect.screen)
                else -> Unit
            }
        }
    }
}

private fun registerGeofenceRoute(
    builder: NavGraphBuilder,
    model: GeofenceViewModel,
    onExit: () -> Unit,
) {
    // Each route receives the scene-level model, so state set on one screen is visible on the
    // others.
    builder.composable(NavScreen.Geofence.route) {
        GeofenceScreen(viewModel = model, onBack = onExit)
    }
}

private fun registerGeofenceMapRoute(
    builder: NavGraphBuilder,
    model: GeofenceViewModel,
    onExit: () -> Unit,
) {
    builder.composable(NavScreen.GeofenceMap.route) {
        GeofenceMapScreen(viewModel = model, onBack = onExit)
    }
}

private fun registerGeofenceViewRoute(
    builder: NavGraphBuilder,
    model: GeofenceViewModel,
    onExit: () -> Unit,
) {
    builder.composable(NavScreen.GeofenceView.route) {
        GeofenceViewScreen(viewModel = model, onBack = onExit)
    }
}
