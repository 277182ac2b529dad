/*
 * Returns a state copy with inquiryTitle set to the intent's title, which ResetDateTimeReducer
 * later blanks back to an empty string.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 제목 입력 처리기입니다.
 */
internal class InputTitleReducer(
    private val intent: InquiryViewModel.Intent.InputInquiryTitle
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            inquiryTitle = intent.title
        )
    }
}
