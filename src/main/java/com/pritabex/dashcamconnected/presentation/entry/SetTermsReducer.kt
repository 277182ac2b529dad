/*
 * Replaces termsList in the previous state with the list given at construction, leaving every
 * other field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.domain.model.TermsNewInfo

class SetTermsReducer(
    private val terms: List<TermsNewInfo>,
) : (EntryViewModel.State) -> EntryViewModel.State {
    override fun invoke(prev: EntryViewModel.State) = prev.copy(termsList = terms)
}
