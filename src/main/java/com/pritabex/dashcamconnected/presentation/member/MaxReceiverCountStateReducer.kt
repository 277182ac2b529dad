/*
 * Reducer that replaces the whole SOS member list with memberList and takes only maxReceiverCount
 * from info, leaving every other State field unchanged by the copy.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.domain.model.SosMemberInfo

internal class MaxReceiverCountStateReducer(
    private val memberList: List<SosMemberInfo.SosMember>,
    private val info: SosMemberInfo,
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(state: MemberInfoViewModel.State): MemberInfoViewModel.State = state.copy(
        sosMemberList = memberList,
        sosMaxCount = info.maxReceiverCount
    )
}
