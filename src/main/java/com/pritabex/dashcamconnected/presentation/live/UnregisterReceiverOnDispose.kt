/*
 * Serves as the cleanup result of a DisposableEffect. On dispose it unregisters the drive status
 * receiver from the context and then dispatches DismissTooltip.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

internal class UnregisterReceiverOnDispose(
    private val context: Context,
    private val receiver: DriveStatusReceiver,
    private val dispatch: (LiveViewModel.Intent) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
        dispatch(LiveViewModel.Intent.DismissTooltip)
    }
}
