/*
 * Reducer that sets isRefreshing to true; RefreshRequestHandler checks this flag to drop
 * overlapping refreshes.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

object StartRefreshingReducer : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(isRefreshing = true)
}
