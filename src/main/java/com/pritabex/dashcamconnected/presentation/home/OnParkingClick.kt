/*
 * Produces a click handler that forwards the OnCLickParking intent to the supplied intent
 * callback.
 */
package com.pritabex.dashcamconnected.presentation.home

internal fun interface OnParkingClick : () -> Unit

@Suppress("FunctionName")
internal fun OnParkingClick(
    onIntent: (MainViewModel.Intent) -> Unit,
): OnParkingClick = OnParkingClick { ->
    onIntent(MainViewModel.Intent.OnCLickParking)
}
