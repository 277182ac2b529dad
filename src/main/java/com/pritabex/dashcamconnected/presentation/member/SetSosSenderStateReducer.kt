/*
 * Reducer storing the given sender number and the dial code from the SOS sender response; the
 * number comes from the caller, not from the response.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.network.model.response.SosSenderResponse

internal class SetSosSenderStateReducer(private val number: String, private val response: SosSenderResponse) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(state: MemberInfoViewModel.State): MemberInfoViewModel.State = state.copy(
        senderNumber = number,
        senderDialCode = response.dialCode
    )
}
