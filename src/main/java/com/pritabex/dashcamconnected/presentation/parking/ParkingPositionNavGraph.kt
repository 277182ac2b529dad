/*
 * Adds the parking position screen and the share image, image viewer and map history destinations
 * to a navigation graph. The class is itself a function taking a NavGraphBuilder, so an instance
 * can be passed wherever a graph-building lambda is expected. Calling it registers all four
 * routes, and every move between them goes through the one NavHostController it holds.
 */
package com.pritabex.dashcamconnected.presentation.parking

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.imageViewerLayout
import com.pritabex.dashcamconnected.presentation.shareImageLayout
import com.pritabex.dashcamconnected.util.safeNavigate

class ParkingPositionNavGraph(
    private val viewModel: ParkingPositionViewModel,
    private val latLng: LatLng?,
    private val onBack: () -> Unit,
    private val onViewModel: (BaseViewModel) -> Unit,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // The parking screen gets navigator objects built around that same controller, so its
        // three outgoing moves lead to the destinations registered below.
        navGraphBuilder.addParkingPositionRoute(
            viewModel = viewModel,
            myPosition = latLng,
            onBack = onBack,
            navigateImageViewer = ImageViewerNavigator(navController),
            navigateShareImage = ShareImageNavigator(navController),
            navigateHistory = MapHistoryNavigator(navController),
        )
        navGraphBuilder.shareImageLayout(
            onConnectUiState = onViewModel,
            onBack = NavigateUpHandler(navController)
        )
        navGraphBuilder.imageViewerLayout(
            onConnectUiState = onViewModel,
            onBack = {
                navController.navigateUp()
            }
        )
        // Map history builds its targets inline. The two channel URLs become the share screen's
        // front and rear URIs, and a single image string is wrapped in a one-element list for the
        // viewer.
        navGraphBuilder.addMapHistoryRoute(
            onConnectUiState = onViewModel,
            onBack = {
                navController.navigateUp()
            },
            navigateShareImage = { channel1Url, channel2Url ->
                navController.safeNavigate(
                    NavScreen.ShareImage(
                        frontUris = channel1Url,
                        rearUris = channel2Url,
                    )
                )
            },
            navigateImageViewer = { imageString ->
                navController.safeNavigate(NavScreen.ImageViewer(uris = listOf(imageString)))
            }
        )
    }
}
