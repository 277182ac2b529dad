package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 이메일 초기화를 위한 리듀서입니다.
 */
internal class InitEmailReducer(
    private val intent: InquiryViewModel.Intent.Init
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    /**
     * Only the email is prefilled, overwriting any email already held in the state.
     */
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // 현재 상태를 복사하고, 이메일 주소를 intent에서 가져온 myMenuInfo의 이메일로 업데이트합니다.
        return state.copy(inputEmail = intent.myMenuInfo.memberInfo.email)
    }
}
