/*
 * Extensions on NavController that do nothing when the current destination already has the target
 * route, so repeated taps do not stack duplicate screens.
 */
package com.pritabex.dashcamconnected.util

import androidx.navigation.NavController
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.utils.DebugMsg

fun NavController.safeNavigate(screen: NavItem) {
    if (currentDestination?.route == screen.route) return
    DebugMsg.d("navigate", "navigate to $screen")
    navigate(screen.navRoute)
}

/**
 * Clears the whole back stack, graph included, before opening the screen, so Back cannot return to
 * earlier screens.
 */
fun NavController.safePopup(screen: NavItem) {
    if (currentDestination?.route == screen.route) return
    DebugMsg.d("navigate", "popup to $screen")
    navigate(screen.navRoute) {
        popUpTo(graph.id) {
            inclusive = true
        }
    }
}
