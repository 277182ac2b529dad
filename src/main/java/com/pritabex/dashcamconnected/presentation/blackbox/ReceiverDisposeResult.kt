/*
 * Unregisters the receiver from the given context; it must already be registered on that same
 * context, or Android throws IllegalArgumentException.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

/**
 * BlackboxManageScreen의 DisposableEffect의 onDispose에 사용됩니다.
 */
class ReceiverDisposeResult(
    private val context: Context,
    private val receiver: BlackboxManageReceiver
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
