package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.presentation.PopupUiState

class PopupStateReducer(
    private val popupState: PopupUiState,
) : (EntryViewModel.State) -> EntryViewModel.State {
    /**
     * Overwrites only popupUiState with the value fixed at construction; other fields are kept.
     */
    override fun invoke(prev: EntryViewModel.State): EntryViewModel.State =
        prev.copy(
            popupUiState = popupState,
        )
}
