/*
 * Navigates to the map history screen with safeNavigate; LiveContentScreen uses it as its history
 * callback.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

internal class MapHistoryNavigator(
    private val controller: NavHostController
) : () -> Unit {
    override operator fun invoke() = controller.safeNavigate(NavScreen.MapHistory)
}
