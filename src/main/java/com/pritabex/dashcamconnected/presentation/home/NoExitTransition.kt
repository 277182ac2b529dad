/*
 * Navigation exit-transition lambda that always returns ExitTransition.None, so destinations using
 * it leave without animation.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object NoExitTransition : (
    AnimatedContentTransitionScope<NavBackStackEntry>,
) -> ExitTransition? {
    /**
     * The transition scope is ignored, so every back-stack entry gets the same result.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition? = ExitTransition.None
}
