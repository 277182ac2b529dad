/*
 * Effect that always dismisses the current popup first, then, only for dongles flagged to display
 * a promotion code, requests the code input popup for that iccid after a pause.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.model.DongleInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PromotionCodeDelayEffect(
    private val onAction: (BlackboxBaseStateViewModel.Intent) -> Unit,
    private val info: DongleInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // 팝업 초기화
        onAction.invoke(BlackboxManageViewModel.Intent.DismissPopup)

        if (!info.isDisplayPromotionCode) {
            return
        }

        // If the scope is cancelled during this wait, the popup intent is never sent.
        delay(500)
        // 0.5초 후 프로모션 코드 입력 팝업을 표시합니다.
        onAction.invoke(BlackboxManageViewModel.Intent.ShowInputPromotionCodePopup(info.iccid))
    }
}
