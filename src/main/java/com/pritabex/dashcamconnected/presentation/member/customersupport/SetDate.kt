package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.datetime.LocalDate

/**
 * Stores the picked date and resets popupUiState to None, so any open popup closes.
 */
internal class SetDate(
    private val date: LocalDate
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            selectedDate = date,
            popupUiState = PopupUiState.None
        )
    }
}
