/*
 * The state is a Compose State that is read at call time, so the logId is that of the current
 * selection. When getCurrentIccid returns an empty string, nothing is requested. Otherwise the
 * intent also carries the context's client key.
 */
package com.pritabex.dashcamconnected.presentation.alert

import android.content.Context
import androidx.compose.runtime.State
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.getCurrentIccid

/**
 * 현재 iccid 값이 있으면 선택된 충격 이력의 상세 정보를 다시 요청하는 콜백
 */
internal class ShareResultCallback(
    private val context: Context,
    private val viewModel: ShockHistoryDetailViewModel,
    private val state: State<ShockHistoryDetailViewModel.State>
) : () -> Unit {
    override fun invoke() {
        val iccid = getCurrentIccid(context)
        if (iccid.isNotEmpty()) viewModel.intent(
            ShockHistoryDetailViewModel.Intent.RequestHistoryDetail(
                state.value.selectedShockHistory.logId,
                context.getClientKey()
            )
        )
    }

}
