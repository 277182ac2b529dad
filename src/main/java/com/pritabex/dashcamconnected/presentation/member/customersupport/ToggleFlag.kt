package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * isAgreePersonalInfoUse becomes the inverse of the given flag, not of the state's value.
 */
internal class ToggleFlag(
    private val flag: Boolean
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            isAgreePersonalInfoUse = flag.not()
        )
    }
}
