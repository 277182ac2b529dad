/*
 * A no-argument callback object that opens the map history screen through safeNavigate when
 * invoked.
 */
package com.pritabex.dashcamconnected.presentation.parking

import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

class MapHistoryNavigator(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.safeNavigate(NavScreen.MapHistory)
    }
}
