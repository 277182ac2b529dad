package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * 팝업 창을 숨기는 역할을 하는 로직입니다.
 * 현재 상태에 팝업 UI 상태를 '없음(None)'으로 표시하는 로직입니다.
 */
internal object HidePopupReducer : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // Leaves every input untouched, so closing a picker never discards values already entered.
        return state.copy(
            popupUiState = PopupUiState.None
        )
    }
}
