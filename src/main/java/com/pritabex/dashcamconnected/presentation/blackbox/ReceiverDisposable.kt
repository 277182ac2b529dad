/*
 * DisposableEffect result that unregisters the receiver from context on disposal; Android throws
 * if that receiver is not registered.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class ReceiverDisposable(
    private val context: Context,
    private val receiver: BroadcastReceiver
) : DisposableEffectResult {

    override fun dispose() = context.unregisterReceiver(receiver)

}
