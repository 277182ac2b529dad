package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * Reducer storing the intent's order id as selectedOrderId; other fields copied unchanged.
 */
internal class SetSelectedOrderId(
    private val intent: InquiryViewModel.Intent.UpdateSelectedOrderId
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            selectedOrderId = intent.orderId
        )
    }
}
