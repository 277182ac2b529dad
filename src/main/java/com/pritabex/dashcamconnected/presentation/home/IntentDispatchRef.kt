/*
 * Function object that forwards every intent it receives to the held MainViewModel's intent
 * method.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class IntentDispatchRef(
    private val viewModel: MainViewModel
) : (MainViewModel.Intent) -> Unit {
    override fun invoke(intent: MainViewModel.Intent) {
        viewModel.intent(intent)
    }

}
