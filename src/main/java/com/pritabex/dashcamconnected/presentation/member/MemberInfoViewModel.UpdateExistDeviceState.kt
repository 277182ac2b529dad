package com.pritabex.dashcamconnected.presentation.member

class UpdateExistDeviceState(
    private val init: MemberInfoViewModel.Intent.Init
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        // Writes the Init device flag into isExistDevice; the reducer applied last wins.
        return reduce.copy(isExistDevice = init.isExistDevice)
    }
}
