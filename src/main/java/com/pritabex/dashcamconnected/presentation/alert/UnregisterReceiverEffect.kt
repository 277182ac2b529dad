package com.pritabex.dashcamconnected.presentation.alert

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

/**
 * Composable이 더 이상 컴포지션 트리에 남아있지 않을 때
 * 등록해둔 BroadcastReceiver를 자동으로 해제하는 Disposable 효과
 */
internal class UnregisterReceiverEffect(
    private val context: Context,
    private val receiver: ShareResultReceiver
) : DisposableEffectResult {
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so dispose
     * must run only once.
     */
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }

}
