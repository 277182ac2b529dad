/*
 * Navigation enter-transition lambda that always returns EnterTransition.None, so destinations
 * using it appear without animation.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object NoEnterTransition : (
    AnimatedContentTransitionScope<NavBackStackEntry>,
) -> EnterTransition? {
    /**
     * The transition scope is ignored, so every back-stack entry gets the same result.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition? = EnterTransition.None
}
