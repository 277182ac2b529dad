/*
 * Returns a state copy whose dongleList is replaced by the list given at construction, while every
 * other field keeps its value.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.model.DongleInfo

/**
 * 동글 목록 처리기입니다.
 */
internal class DongleListReducer(
    private val dongles: List<DongleInfo>
) : (InquiryViewModel.State) -> InquiryViewModel.State {

    override fun invoke(state: InquiryViewModel.State): InquiryViewModel.State {
        return state.copy(
            dongleList = dongles
        )
    }
}
