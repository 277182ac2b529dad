/*
 * Reducer that returns a copy of MemberInfoViewModel.State with only appConfigInfo replaced,
 * keeping every other field as it was.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.AppConfigResponse

class ApplyAppConfigState(
    private val response: AppConfigResponse
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        // asDomain() runs again on each invoke rather than once when the reducer is built.
        return reduce.copy(appConfigInfo = response.result.asDomain())
    }
}
