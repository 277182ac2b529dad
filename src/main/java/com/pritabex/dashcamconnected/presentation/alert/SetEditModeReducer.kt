package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

class SetEditModeReducer(
    private val intent: Intent.OnChangeEditMode,
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    /**
     * Only isEditMode changes; every other field, including the open popup, carries over unchanged.
     */
    override fun invoke(state: State) = state.copy(
        isEditMode = intent.isEditMode
    )
}
