/*
 * Handles a bottom-bar selection by navigating to the item first, then sending UpdateSelectedMenu
 * so the view model's selected menu matches the destination.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.navigation.NavHostController
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.pritabex.dashcamconnected.util.safeNavigate

internal class MenuSelectNavigator(
    private val navController: NavHostController,
    private val intent: (MainViewModel.Intent) -> Unit,
) {
    fun onMenuItemSelected(menu: BottomNavBarMenuItem) {
        navController.safeNavigate(menu)
        intent(MainViewModel.Intent.UpdateSelectedMenu(menu))
    }
}
