package com.pritabex.dashcamconnected.presentation.home

/**
 * Dispatches the popup-dismiss intent.
 *
 * @param onIntent Receives the dismiss intent callback.
 */
internal class DismissPopupAction(
    private val onIntent: (MainViewModel.Intent) -> Unit
) : () -> Unit {
    /**
     * Sends the popup dismissal intent.
     *
     * @return Unit.
     */
    override fun invoke() {
        // The intent carries no data, so every call sends the same dismissal.
        onIntent(MainViewModel.Intent.DismissPopup)
    }
}
