package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.AdasType

/**
 * Overwrites selectedAdasItem with the given type. Nothing else in state changes.
 */
class SelectAdasTypeReducer(private val type: AdasType) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(selectedAdasFilter = type)
}
