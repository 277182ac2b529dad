package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.MemberTermsNewResponse
import com.pritabex.dashcamconnected.network.model.response.TermsNewResponse

/**
 * Replaces termsList with the response terms mapped in order; all other state fields carry
 * over unchanged.
 */
class TermsMapper(
    private val response: MemberTermsNewResponse,
) : (EntryViewModel.State) -> EntryViewModel.State {
    override fun invoke(prev: EntryViewModel.State): EntryViewModel.State =
        prev.copy(
            termsList = response.result.termList.map(TermsNewResponse::asDomain),
        )
}
