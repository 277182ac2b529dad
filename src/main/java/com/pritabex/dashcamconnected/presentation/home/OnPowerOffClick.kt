/*
 * Produces a click handler that forwards the OnClickPowerOff intent to the supplied intent
 * callback.
 */
package com.pritabex.dashcamconnected.presentation.home

internal fun interface OnPowerOffClick : () -> Unit

@Suppress("FunctionName")
internal fun OnPowerOffClick(
    onIntent: (MainViewModel.Intent) -> Unit,
): OnPowerOffClick = OnPowerOffClick { ->
    onIntent(MainViewModel.Intent.OnClickPowerOff)
}
