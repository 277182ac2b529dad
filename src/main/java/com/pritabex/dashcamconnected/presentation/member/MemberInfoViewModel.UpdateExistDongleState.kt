package com.pritabex.dashcamconnected.presentation.member

class UpdateExistDongleState(
    private val dongle: MemberInfoViewModel.Intent.UpdateIsExistDongle
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        // Same field as UpdateExistDeviceState; whichever reducer runs last decides isExistDevice.
        return reduce.copy(isExistDevice = dongle.isExistDongle)
    }
}
