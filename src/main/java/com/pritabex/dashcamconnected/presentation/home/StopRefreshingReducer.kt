/*
 * Reducer that sets isRefreshing back to false after RefreshRequestHandler has sent its main
 * request.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

object StopRefreshingReducer : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(isRefreshing = false)
}
