/*
 * Reducer that returns a copy of the state with hasSelection set to false, leaving other fields
 * unchanged.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

object ClearSelectionFlagReducer : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(hasSelection = false)
}
