package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * Reducer that replaces only dongleModelName with the intent's name, keeping other fields.
 */
internal class SetInputModelName(
    private val intent: InquiryViewModel.Intent.InputModelName
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            dongleModelName = intent.name
        )
    }
}
