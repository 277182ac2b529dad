/*
 * Filters broadcasts down to one action string, reads the "code" string extra, and turns known
 * codes into calls on the three constructor callbacks. Any other action returns at once, and an
 * unknown or missing code only produces a log line.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.enums.DriveStatus

/**
 * Receives broadcast results and dispatches the result code to the matching callback.
 */
internal class DriveStatusReceiver(
    val onSuccess: () -> Unit,
    val onFailure: () -> Unit,
    val onChangeDriveStatus: (DriveStatus) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == null || action != "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") {
            return
        }
        val code = intent.getStringExtra("code")
        DebugMsg.d("LiveScreen", "receive broadcast data(code = ${if (!TextUtils.isEmpty(code)) code else "empty"})")

        // Code 10015 reports DriveStatus.ALWAYS and 10016 reports PARKING; 10017 calls onSuccess;
        // 10018 and 10029 both call onFailure. A null code matches no branch, so no callback runs.
        when (code) {
            "10015" -> onChangeDriveStatus(DriveStatus.ALWAYS)
            "10016" -> onChangeDriveStatus(DriveStatus.PARKING)
            "10017" -> {
                onSuccess()
            }

            "10018" -> onFailure()

            "10029" -> onFailure()
        }
    }
}
