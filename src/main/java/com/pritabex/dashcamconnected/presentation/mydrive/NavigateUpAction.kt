/*
 * A callable back action that pops the navigation stack one level by navigating up.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.navigation.NavHostController

class NavigateUpAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
