/*
 * A callable that hands every received intent unchanged to the view model's intent method.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

class RouteIntentDispatcher(
    private val viewModel: MyDriveViewModel
) : (MyDriveViewModel.Intent) -> Unit {
    override fun invoke(intent: MyDriveViewModel.Intent) {
        viewModel.intent(intent)
    }
}
