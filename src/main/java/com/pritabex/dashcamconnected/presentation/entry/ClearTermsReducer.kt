package com.pritabex.dashcamconnected.presentation.entry

object ClearTermsReducer : (EntryViewModel.State) -> EntryViewModel.State {
    /**
     * Empties termsList only; the other fields stay as they were.
     */
    override fun invoke(prev: EntryViewModel.State): EntryViewModel.State =
        prev.copy(
            termsList = emptyList(),
        )
}
