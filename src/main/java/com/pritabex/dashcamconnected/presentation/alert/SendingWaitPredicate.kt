/*
 * Tests a shock image reply for code 4003. On a match, it emits the sending-wait toast event as a
 * side effect. It returns true only for that code.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.model.response.ShockImageResponse
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

class SendingWaitPredicate(
    private val model: ShockHistoryViewModel
) : (ShockImageResponse) -> Boolean {
    override fun invoke(response: ShockImageResponse): Boolean {
        val isSendingWaite = response.code == "4003"
        if (isSendingWaite)
            model.emitEvent(ViewModelEvent.ToastResource(R.string.toast_sending_wait))
        return isSendingWaite
    }
}
