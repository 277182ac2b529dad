/*
 * Records the chosen dongle and prefills the model-name and firmware inputs from its nickname and
 * blackboxVersion.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.model.DongleInfo

/**
 * 동글 선택 처리기입니다.
 */
internal class SelectDongleReducer(
    private val dongle: DongleInfo
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        // ClearInputReducer resets exactly these three fields together.
        return state.copy(
            selectedDongle = dongle,
            dongleModelName = dongle.nickname,
            dongleFirmware = dongle.blackboxVersion
        )
    }
}
