/*
 * The exit counterpart: a shared function object that ignores the transition scope and always
 * yields ExitTransition.None, so leaving screens disappear without animation.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object NoExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(s: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        ExitTransition.None
}
