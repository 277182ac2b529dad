/*
 * No-argument action that sends the activity's view model the CheckShowReviewPopup intent on each
 * call.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class CheckReviewPopupAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.intent(MainViewModel.Intent.CheckShowReviewPopup)
    }

}
