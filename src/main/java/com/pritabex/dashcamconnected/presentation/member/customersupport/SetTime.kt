package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.datetime.LocalTime

/**
 * Stores the picked time and resets popupState to None, so any open popup closes.
 */
internal class SetTime(
    private val time: LocalTime
) : (InquiryViewModel.State) -> InquiryViewModel.State {
    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            timeState = time,
            popupState = PopupUiState.None
        )
    }
}
