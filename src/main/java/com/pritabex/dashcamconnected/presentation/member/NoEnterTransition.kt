/*
 * Supplies a shared enter-transition function for navigation destinations that ignores its scope
 * and always returns EnterTransition.None, so entering screens appear without animation.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object NoEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(s: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        EnterTransition.None
}
