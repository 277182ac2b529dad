/*
 * Reducer that stores the order id list and selects its first entry as selectedOrderId.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

internal class SetListAndFirstItem(
    private val list: List<String>
) : (InquiryViewModel.State) -> InquiryViewModel.State{
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // An empty list makes first() throw NoSuchElementException.
        return state.copy(
            orderIdList = list,
            selectedOrderId = list.first()
        )
    }
}
