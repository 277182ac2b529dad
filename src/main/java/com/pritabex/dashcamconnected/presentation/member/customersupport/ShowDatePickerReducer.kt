package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * 날짜 선택기를 표시하는 로직을 처리하는 reducer입니다.
 * 현재 상태의 팝업 UI 상태를 날짜 선택기로 바꾸어 반환합니다.
 */
internal object ShowDatePickerReducer : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // Replaces any popup already set, since state holds a single popup value.
        return state.copy(
            popupUiState = PopupUiState.DatePicker
        )
    }
}
