/*
 * Turns a front-or-rear download click into an OnClickDownloadImage intent, passing the Boolean
 * flag to onIntent unchanged.
 */
package com.pritabex.dashcamconnected.presentation.parking

class DownloadImageHandler(
    private val onIntent: (ParkingPositionViewModel.Intent) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isFront: Boolean) {
        onDownloadToggle(isFront)
    }

    private fun onDownloadToggle(isFront: Boolean) {
        onIntent(ParkingPositionViewModel.Intent.OnClickDownloadImage(isFront))
    }
}
