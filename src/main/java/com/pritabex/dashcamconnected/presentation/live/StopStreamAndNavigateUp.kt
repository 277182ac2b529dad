/*
 * Sends the RequestStopStream intent to the view model first and only then calls navigateUp on the
 * controller.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

internal class StopStreamAndNavigateUp(
    private val viewModel: LiveViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.intent(LiveViewModel.Intent.RequestStopStream)
        navController.navigateUp()
    }
}
