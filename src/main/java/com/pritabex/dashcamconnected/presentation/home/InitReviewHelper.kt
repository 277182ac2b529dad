/*
 * Creates an AppReviewHelper and passes it to the view model in an InitReviewHelper intent. The
 * helper's callback answers a show-dialog request by scheduling the AppReviewStep1 popup and
 * recording the dialog date.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.lifecycle.lifecycleScope
import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun initReviewHelper(
    activity: MainActivity,
    onIntent: (MainViewModel.Intent) -> Unit,
) {
    // This is a nullable var so that the callback, which is built before the helper exists, can
    // reach the helper once it is assigned.
    var helper: AppReviewHelper? = null
    val callback = object : AppReviewHelper.Callback {
        override fun onRequestShowAppReviewDialog() {
            DebugMsg.d("review", "onRequestShowAppReviewDialog")
            activity.lifecycleScope.launch {
                delay(500)
                activity.viewModel.intent(
                    MainViewModel.Intent.ShowPopup(
                        PopupUiState.AppReviewStep1,
                    ),
                )
            }
            // This runs before the popup appears, because launch returns without waiting for the
            // 500 ms delay.
            helper?.updateShowDialogDate()
        }
    }
    helper = AppReviewHelper(activity, callback)
    onIntent.invoke(MainViewModel.Intent.InitReviewHelper(helper))
}
