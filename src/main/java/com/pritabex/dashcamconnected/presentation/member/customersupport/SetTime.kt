package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.datetime.LocalTime

/**
 * Stores the picked time and resets popupUiState to None, so any open popup closes.
 */
internal class SetTime(
    private val time: LocalTime
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            selectedTime = time,
            popupUiState = PopupUiState.None
        )
    }
}
