/*
 * Accepts a bottom-bar menu item and does nothing with it.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem

internal object MenuItemNoOpHandler {
    fun onMenuItemIgnored(@Suppress("UNUSED_PARAMETER") item: BottomNavBarMenuItem) = Unit
}
