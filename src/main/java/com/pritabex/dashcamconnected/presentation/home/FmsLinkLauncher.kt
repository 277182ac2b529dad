package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.launchBrowser

/**
 * Opens the FMS link in the browser when available.
 *
 * @param info Main info payload containing the FMS URL.
 * @param context Android context used to launch the browser.
 * @param model View-model used to surface error toasts.
 */
internal class FmsLinkLauncher(
    private val info: MainInfo,
    private val context: Context,
    private val model: MainViewModel
) : () -> Unit {
    /**
     * Opens the FMS link when the URL is non-empty.
     *
     * @return Unit.
     */
    override fun invoke() {
        val url = info.fmsInfo.url
        // Only an empty string is skipped; unlike the banner check, a whitespace-only URL is still
        // passed on.
        if (url.isNotEmpty()) {
            // The toast action is handed to launchBrowser, which decides when it runs.
            context.launchBrowser(url = url, FmsNetworkErrorToast(model, context))
        }
    }
}
