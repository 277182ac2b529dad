package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 선택된 동글 정보를 초기화하는 `Reducer` 객체입니다.
 * 선택된 동글, 동글 이름, 펌웨어 입력 값을 비웁니다.
 */
internal object ClearInputReducer : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // Title, content, date, time, link and email are kept; only dongle fields reset.
        return state.copy(
            selectedDongle = null,
            dongleModelName = "",
            dongleFirmware = ""
        )
    }
}
