/*
 * A (List<String>) -> Unit callback that opens the image viewer screen with the given URIs; invoke
 * forwards them to safeNavigate.
 */
package com.pritabex.dashcamconnected.presentation.parking

import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

class ImageViewerNavigator(
    private val navController: NavHostController,
) : (List<String>) -> Unit {
    override fun invoke(uris: List<String>) {
        navigateImageViewer(uris)
    }

    private fun navigateImageViewer(uris: List<String>) {
        navController.safeNavigate(NavScreen.ImageViewer(uris))
    }
}
