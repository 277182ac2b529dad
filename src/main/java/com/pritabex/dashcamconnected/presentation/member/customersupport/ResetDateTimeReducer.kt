package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.talrevia.dashcam.core.utils.time.today
import kotlinx.datetime.LocalDateTime

/**
 * 입력 폼 초기화 처리기
 * 날짜와 시간은 현재 시각으로, 나머지 입력 값은 빈 값으로 되돌립니다.
 */
internal object ResetDateTimeReducer : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // Clears every input, including the dongle selection; email, dongleList and popup keep
        // their values.
        return state.copy(
            inquiryContent = "",
            inquiryTitle = "",
            selectedDate = LocalDateTime.today().date,
            selectedTime = LocalDateTime.today().time,
            additionalLink = "",
            selectedDongle = null,
            dongleModelName = "",
            dongleFirmware = ""
        )
    }
}
