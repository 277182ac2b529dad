package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 추가 링크 입력을 처리하는 리듀서입니다.
 */
internal class InputLinkReducer(
    private val intent: InquiryViewModel.Intent.InputAdditionalLink
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    /**
     * Stores the link exactly as given; empty is accepted and nothing is trimmed here.
     */
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // 현재 상태를 복사하고, 추가 링크를 intent에서 전달된 링크로 업데이트합니다.
        return state.copy(
            additionalLink = intent.link
        )
    }
}
