/*
 * Produces a click handler that navigates to the shock history destination built with its default
 * arguments, without a log id or detail flag.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu

internal fun interface OnShockHistoryClick : () -> Unit

@Suppress("FunctionName")
internal fun OnShockHistoryClick(
    onIntent: (MainViewModel.Intent) -> Unit,
): OnShockHistoryClick = OnShockHistoryClick { ->
    onIntent(MainViewModel.Intent.Navigate(BottomNavBarMenu.ShockHistory()))
}
