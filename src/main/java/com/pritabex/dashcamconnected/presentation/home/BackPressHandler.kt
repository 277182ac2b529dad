/*
 * Handles a back press by reading the controller's current route and popping back to a bottom-bar
 * menu. From app review it pops to the menu currently selected in the view state. From the shock
 * history, blackbox or my-menu tabs it pops to Home. Any other route, or a null one, is ignored.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safePopup

internal class BackPressHandler(
    private val controller: NavHostController,
    private val dispatchIntent: (MainViewModel.Intent) -> Unit,
    private val viewState: State<MainViewModel.State>,
) : () -> Unit {
    override fun invoke() {
        val currentRoute: String? = controller.currentDestination?.route

        if (currentRoute == NavScreen.AppReview.route) {
            val menu = viewState.value.selectedMenu
            controller.safePopup(menu)
        } else if (currentRoute == BottomNavBarMenu.ShockHistory().route || currentRoute == BottomNavBarMenu.Blackbox().route || currentRoute == BottomNavBarMenu.MyMenu.route) {
            val menu = BottomNavBarMenu.Home
            controller.safePopup(menu)
            // Dispatched after the pop so the selected menu in state matches the Home screen now
            // shown.
            dispatchIntent.invoke(MainViewModel.Intent.UpdateSelectedMenu(menu))
        }
    }
}
