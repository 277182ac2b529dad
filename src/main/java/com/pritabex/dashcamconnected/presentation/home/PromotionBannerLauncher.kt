package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.launchBrowser

/**
 * Opens the promotion banner URL in the browser.
 *
 * @param info Main info payload containing the banner URL.
 * @param context Android context used to launch the browser.
 * @param model View-model used to surface error toasts.
 */
internal class PromotionBannerLauncher(
    private val info: MainInfo,
    private val context: Context,
    private val model: MainViewModel
) : () -> Unit {
    /**
     * Opens the banner URL when it is not blank.
     *
     * @return Unit.
     */
    override fun invoke() {
        // An empty or whitespace-only URL counts as blank, so nothing opens and no toast is shown.
        if (!info.promotionBannerUrl.isBlank()) {
            // The toast action is handed to launchBrowser, which decides whether and when to run
            // it.
            context.launchBrowser(info.promotionBannerUrl, NetworkErrorToast(model, context))
        }
    }
}
