/*
 * Forwards a not-send app-review click to the view model as OnClickNotSendAppReview.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class NotSendAppReviewAction(
    private val intent: (MainViewModel.Intent) -> Unit,
) {
    operator fun invoke() {
        intent(MainViewModel.Intent.OnClickNotSendAppReview)
    }
}
