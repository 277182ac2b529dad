/*
 * Wraps NavHost with a white backdrop and a fixed transition scheme. Going forward slides the new
 * screen in from the right while the old one stays still. Going back slides the top screen out to
 * the right and shows the one beneath with no animation. Callers supply the controller, start
 * route and graph, and may swap both slide animations.
 */
package com.talrevia.dashcam.core.design.components.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.talrevia.dashcam.core.design.style.white

@Composable
fun ConnectedNavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    route: String? = null,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) = { defaultEnterTransition() },
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = { defaultExitTransition() },
    builder: NavGraphBuilder.() -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier
            .background(white)
            .then(modifier),
        contentAlignment = alignment,
        route = route,
        enterTransition = enterTransition,
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = exitTransition,
        builder = builder
    )
}

// Slides the new screen in from the right edge.
private fun defaultEnterTransition(): EnterTransition =
    slideInHorizontally(
        animationSpec = tween(durationMillis = 300),
        initialOffsetX = { it }
    )

// Slides the leaving screen out to the right edge.
private fun defaultExitTransition(): ExitTransition =
    slideOutHorizontally(
        animationSpec = tween(durationMillis = 300),
        targetOffsetX = { it }
    )
