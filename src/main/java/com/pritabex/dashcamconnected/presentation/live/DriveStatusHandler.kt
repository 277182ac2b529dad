/*
 * Turns each drive status received as a plain callback into a LiveViewModel intent sent through
 * the injected dispatch function.
 */
package com.pritabex.dashcamconnected.presentation.live

import com.pritabex.dashcamconnected.enums.DriveStatus

internal class DriveStatusHandler(
    private val dispatch: (LiveViewModel.Intent) -> Unit
) : (DriveStatus) -> Unit {
    override operator fun invoke(status: DriveStatus) {
        dispatch(LiveViewModel.Intent.ReceiveChangeDriveStatus(status))
    }
}
