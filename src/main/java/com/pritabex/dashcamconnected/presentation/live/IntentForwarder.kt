/*
 * Adapts a LiveViewModel into an intent callback by passing each intent to its intent method.
 */
package com.pritabex.dashcamconnected.presentation.live

internal class IntentForwarder(
    private val viewModel: LiveViewModel
) : (LiveViewModel.Intent) -> Unit {
    override operator fun invoke(intent: LiveViewModel.Intent) = viewModel.intent(intent)
}
