/*
 * Replaces the state's inputEmail with the email carried by the InputEmail intent, overwriting any
 * earlier value such as InitEmailReducer's.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 이메일 입력 처리기입니다.
 */
internal class InputEmailReducer(
    private val intent: InquiryViewModel.Intent.InputEmail
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            inputEmail = intent.email
        )
    }
}
