/*
 * Broadcast receiver that calls the upload-finish callback when a result broadcast carries one of
 * six listed codes.
 */
package com.pritabex.dashcamconnected.presentation.alert

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class ShareResultReceiver(
    val onUploadFinish: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") return
        val code = intent.getStringExtra("code")
        // A missing code extra gives null, which matches no branch, so unlisted codes do nothing.
        when (code) {
            "10002" -> onUploadFinish()
            "10051" -> onUploadFinish()
            "10052" -> onUploadFinish()
            "10006" -> onUploadFinish()
            "10053" -> onUploadFinish()
            "10054" -> onUploadFinish()
        }
    }
}
