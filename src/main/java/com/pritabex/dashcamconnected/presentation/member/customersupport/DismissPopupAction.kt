package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * '팝업 닫기' 동작을 처리하는 클래스입니다.
 * 이 클래스는 람다 함수로 사용됩니다.
 */
internal class DismissPopupAction(
    private val model: InquiryViewModel
) : () -> Unit {

    override fun invoke() {
        // Only forwards DismissPopup; the view model decides how the popup closes.
        model.intent(InquiryViewModel.Intent.DismissPopup)
    }
}
