/*
 * Builds the purchase click handler. An expired dongle with a non-blank USIM purchase URL opens
 * that URL in a browser, and every other case navigates to the purchase screen.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.launchBrowser

internal fun interface OnPurchaseClick : () -> Unit

@Suppress("FunctionName")
internal fun OnPurchaseClick(
    info: MainInfo,
    model: MainViewModel,
    context: Context,
    onIntent: (MainViewModel.Intent) -> Unit,
): OnPurchaseClick = OnPurchaseClick {
    if (info.dongleInfo.isExpired && info.dongleInfo.usimPurchaseUrl.isNotBlank()) {
        // A network error toast is built on each click and passed to launchBrowser for it to call.
        context.launchBrowser(
            info.dongleInfo.usimPurchaseUrl,
            NetworkErrorToast(model, context),
        )
    } else {
        onIntent(MainViewModel.Intent.NavigatePurchaseScreen("108"))
    }
}
