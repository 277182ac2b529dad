/*
 * On each call, the logId is read from the selected shock history in the state object passed at
 * construction. The dongle info is sent along with it in the intent.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.model.DongleInfo

/**
 * '리모트 플레이'버튼 클릭
 *
 * [ShockHistoryDetailViewModel.Intent.OnClickRemotePlay]을 전달
 */
internal class RemotePlayAction(
    private val state: ShockHistoryDetailViewModel.State,
    private val onIntent: (ShockHistoryDetailViewModel.Intent) -> Unit,
    private val info: DongleInfo
) : () -> Unit {
    override fun invoke() {
        val logId = state.selectedShockHistory.logId
        onIntent(ShockHistoryDetailViewModel.Intent.OnClickRemotePlay(logId, info))
    }

}
