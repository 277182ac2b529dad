/*
 * Opens the share-image screen through safeNavigate. The front and rear uri lists go unchanged
 * into NavScreen.ShareImage as frontUris and rearUris, in that order.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

internal class ShareImagesNavigator(
    private val controller: NavHostController
) : (List<String>, List<String>) -> Unit {
    override operator fun invoke(frontUris: List<String>, rearUris: List<String>) =
        controller.safeNavigate(
            NavScreen.ShareImage(
                frontUris = frontUris,
                rearUris = rearUris
            )
        )
}
