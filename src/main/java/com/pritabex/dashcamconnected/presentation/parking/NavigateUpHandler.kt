/*
 * A no-argument callback that goes back one screen through navigateUp.
 */
package com.pritabex.dashcamconnected.presentation.parking

import androidx.navigation.NavHostController

class NavigateUpHandler(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
