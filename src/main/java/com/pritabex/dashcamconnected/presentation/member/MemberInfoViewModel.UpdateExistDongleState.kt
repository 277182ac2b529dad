package com.pritabex.dashcamconnected.presentation.member

class UpdateExistDongleState(
    private val dongle: MemberInfoViewModel.Intent.UpdateIsExistDongle
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        // Same field as UpdateExistDeviceState; whichever reducer runs last decides isExistDongle.
        return reduce.copy(isExistDongle = dongle.isExistDongle)
    }
}
