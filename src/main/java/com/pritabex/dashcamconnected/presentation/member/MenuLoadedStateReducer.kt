/*
 * Reducer for a loaded menu response: it converts response.result through asDomain into myMenuInfo
 * and sets isFinishInit to true in the same copy, leaving other fields unchanged.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.MyMenuResponse

internal class MenuLoadedStateReducer(private val response: MyMenuResponse) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(state: MemberInfoViewModel.State): MemberInfoViewModel.State = state.copy(
        isFinishInit = true,
        myMenuInfo = response.result.asDomain()
    )
}
