/*
 * Opens the image viewer for one image: the received string is wrapped in a one-element uris list
 * and navigated to with safeNavigate.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

internal class ImageViewerNavigator(
    private val controller: NavHostController
) : (String) -> Unit {
    override operator fun invoke(it: String) =
        controller.safeNavigate(NavScreen.ImageViewer(uris = listOf(it)))
}
