package com.pritabex.dashcamconnected.presentation.home

/**
 * Lets MainViewModel.intent be passed wherever an Intent callback is expected.
 */
internal class IntentDispatchRef(
    private val viewModel: MainViewModel
) : (MainViewModel.Intent) -> Unit {
    override fun invoke(p1: MainViewModel.Intent) {
        viewModel.intent(p1)
    }

}
