/*
 * Produces a no-argument click handler that sends the OnClickLive intent to the given intent
 * callback.
 */
package com.pritabex.dashcamconnected.presentation.home

internal fun interface OnLiveClick : () -> Unit

@Suppress("FunctionName")
internal fun OnLiveClick(
    onIntent: (MainViewModel.Intent) -> Unit,
): OnLiveClick = OnLiveClick { ->
    onIntent(MainViewModel.Intent.OnClickLive)
}
