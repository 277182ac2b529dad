/*
 * Callable that sends two intents through onIntent when invoked, closing the popup and then moving
 * to the purchase screen.
 */
package com.pritabex.dashcamconnected.presentation.sos

import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel

/**
 * 팝업 닫기 → 구매 화면 이동.
 */
internal class DismissPopupThenPurchase(
    private val onIntent: (MemberInfoViewModel.Intent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // DismissPopup is always sent before the navigation intent.
        onIntent(MemberInfoViewModel.Intent.DismissPopup)
        onIntent(MemberInfoViewModel.Intent.OnClickNavigatePurchase)
    }
}
