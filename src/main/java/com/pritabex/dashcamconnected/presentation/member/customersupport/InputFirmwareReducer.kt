/*
 * Returns a state copy with dongleFirmware set to the intent's firmware string, so it can override
 * the blackboxVersion SelectDongleReducer filled in.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

/**
 * 펌웨어 버전 문자열 처리기입니다.
 */
internal class InputFirmwareReducer(
    private val intent: InquiryViewModel.Intent.InputFirmware
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            dongleFirmware = intent.firmware
        )
    }
}
