/*
 * Reducer that writes the given ADAS type into the selected filter and leaves the rest of the
 * state unchanged.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.AdasType

class ClearAdasTypeReducer(private val type: AdasType) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(selectedAdasFilter = type)
}
