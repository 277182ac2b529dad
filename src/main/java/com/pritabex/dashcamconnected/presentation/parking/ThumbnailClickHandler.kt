/*
 * Holds one front and one rear image URI; a click with true sends the front URI and false the
 * rear, as a one-element list in OnClickThumbnail.
 */
package com.pritabex.dashcamconnected.presentation.parking

class ThumbnailClickHandler(
    private val frontUri: String,
    private val rearUri: String,
    private val onIntent: (ParkingPositionViewModel.Intent) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isFront: Boolean) {
        onThumbnailClick(isFront)
    }

    private fun onThumbnailClick(isFront: Boolean) {
        onIntent(
            ParkingPositionViewModel.Intent.OnClickThumbnail(
                listOf(if (isFront) frontUri else rearUri)
            )
        )
    }
}
