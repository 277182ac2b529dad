/*
 * Reducer that copies the state with clientKey set to the key carried by an InitSos intent,
 * leaving everything else unchanged.
 */
package com.pritabex.dashcamconnected.presentation.member

class UpdateSosClientKeyState(
    private val sos: MemberInfoViewModel.Intent.InitSos
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(clientKey = sos.clientKey)
    }
}
