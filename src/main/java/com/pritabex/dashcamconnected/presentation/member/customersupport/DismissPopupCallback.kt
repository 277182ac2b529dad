/*
 * Adapts the view model into a no-argument callback that sends the DismissPopup intent.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 팝업을 닫는 역할을 하는 클래스입니다.
 */
internal class DismissPopupCallback(
    private val model: InquiryViewModel
) : () -> Unit {

    override fun invoke() {
        model.intent(InquiryViewModel.Intent.DismissPopup)
    }
}
