/*
 * Builds a handler for an empty-drive reason that shows a toast only for the OFF reason and
 * ignores every other reason.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.MyDriveEmptyReason

/**
 * Being a function interface, an instance can be passed wherever a (MyDriveEmptyReason) -> Unit is
 * expected.
 */
internal fun interface DriveEmptyReasonHandler : (MyDriveEmptyReason) -> Unit

@Suppress("FunctionName")
internal fun DriveEmptyReasonHandler(
    model: MainViewModel,
    context: Context,
): DriveEmptyReasonHandler = object : DriveEmptyReasonHandler {
    override fun invoke(reason: MyDriveEmptyReason) {
        showDriveOffToast(reason)
    }

    private fun showDriveOffToast(reason: MyDriveEmptyReason) {
        when (reason) {
            MyDriveEmptyReason.OFF -> {
                // The message text is read through the given context's resources.
                model.showToast(context.getString(R.string.home_my_drive_off))
            }

            else -> {
                // NOOP
            }
        }
    }
}
