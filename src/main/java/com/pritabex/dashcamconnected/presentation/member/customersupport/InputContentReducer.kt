/*
 * Stores the typed inquiry text in the state by returning a copy with inquiryContent replaced.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 입력 내용 처리기입니다.
 */
internal class InputContentReducer(
    private val intent: InquiryViewModel.Intent.InputInquiryContent
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // Other fields carry over unchanged.
        return state.copy(
            inquiryContent = intent.content
        )
    }
}
