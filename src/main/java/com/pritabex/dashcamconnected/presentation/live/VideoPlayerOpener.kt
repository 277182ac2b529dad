/*
 * Navigates to a VideoPlayer destination the caller has already built, such as MapHistoryScreen's
 * video viewer callback.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

internal class VideoPlayerOpener(
    private val controller: NavHostController
) : (NavScreen.VideoPlayer) -> Unit {
    override operator fun invoke(it: NavScreen.VideoPlayer) = controller.safeNavigate(it)
}
