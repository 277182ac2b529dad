/*
 * Drops every termsList entry whose division equals the terms-policy type, keeping the order of
 * the remaining entries and every other state field.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts

object TermsFilterReducer : (EntryViewModel.State) -> EntryViewModel.State {
    override fun invoke(prev: EntryViewModel.State): EntryViewModel.State =
        prev.copy(
            termsList = prev.termsList.filterNot { terms -> terms.division == MetaCodeConsts.TermsType.TERMS_POLICY },
        )
}
