package com.pritabex.dashcamconnected.presentation.parking

import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate

class ShareImageNavigator(
    private val navController: NavHostController,
) : (List<String>, List<String>) -> Unit {
    override fun invoke(front: List<String>, rear: List<String>) {
        navigateShareImage(front, rear)
    }

    private fun navigateShareImage(front: List<String>, rear: List<String>) {
        // Front URIs go to frontUris and rear URIs to rearUris. Swapping the arguments swaps the
        // cameras on the share screen.
        navController.safeNavigate(NavScreen.ShareImage(frontUris = front, rearUris = rear))
    }
}
