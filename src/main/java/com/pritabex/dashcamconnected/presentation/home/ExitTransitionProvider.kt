/*
 * Supplies a navigation exit transition that is always ExitTransition.None, so destinations leave
 * without animation whatever scope is passed in.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal class ExitTransitionProvider private constructor() : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return ExitTransition.None
    }

    /**
     * The private constructor makes this shared instance the only way to obtain one.
     */
    companion object {
        val instance = ExitTransitionProvider()
    }
}
