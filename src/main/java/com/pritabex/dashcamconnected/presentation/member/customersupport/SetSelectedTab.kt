/*
 * Reducer that sets selectedTab to the intent's tabIndex, copying every other state field
 * unchanged.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

internal class SetSelectedTab(
    private val intent: InquiryViewModel.Intent.UpdateSelectedTab,
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // The index is stored as given, with no range check.
        return state.copy(
            selectedTab = intent.tabIndex
        )
    }
}
