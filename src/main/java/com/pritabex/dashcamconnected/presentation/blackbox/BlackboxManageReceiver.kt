/*
 * Forwards the code and ICCID extras of one specific broadcast action to a callback and ignores
 * every other action.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BlackboxManageReceiver(private val callback: (code: String?, iccid: String?) -> Unit) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                // Either extra is null when the sender leaves it out, so the callback must accept
                // null values.
                val code = intent.getStringExtra("code")
                val iccid = intent.getStringExtra("iccid")
                callback(code, iccid)
            }

            else -> {}
        }

    }
}
