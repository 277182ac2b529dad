/*
 * Produces a click handler that sends a Navigate intent for the MyBlackbox screen through the
 * supplied intent callback.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.enums.NavScreen

internal fun interface OnMyBlackboxClick : () -> Unit

@Suppress("FunctionName")
internal fun OnMyBlackboxClick(
    onIntent: (MainViewModel.Intent) -> Unit,
): OnMyBlackboxClick = OnMyBlackboxClick { ->
    onIntent(MainViewModel.Intent.Navigate(NavScreen.MyBlackbox))
}
