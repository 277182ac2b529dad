/*
 * Reducer that returns a copy of the state with hasError cleared, leaving other fields unchanged.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

object ClearErrorFlagReducer : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(hasError = false)
}
