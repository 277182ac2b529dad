/*
 * Reducer replacing termsList with every entry of response.result.termsList mapped through
 * asDomain, in the order received; an empty list from the server leaves termsList empty.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.MembersTermsResponse

internal class TermsListStateReducer(private val response: MembersTermsResponse) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {
    override fun invoke(state: MemberInfoViewModel.State): MemberInfoViewModel.State = state.copy(
        termsList = response.result.termsList.map { it.asDomain() }
    )
}
