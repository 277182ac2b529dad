/*
 * Supplies a navigation enter transition that is always EnterTransition.None, so destinations
 * appear without animation whatever scope is passed in.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal class EnterTransitionProvider private constructor() : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return EnterTransition.None
    }

    /**
     * The private constructor makes this shared instance the only way to obtain one.
     */
    companion object {
        val instance = EnterTransitionProvider()
    }
}
