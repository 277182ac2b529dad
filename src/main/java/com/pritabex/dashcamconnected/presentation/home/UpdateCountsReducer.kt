/*
 * Reducer that writes hasError and badgeCount as given, and sets hasSelection only when count is
 * positive. For example, 0 gives false and 3 gives true.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

class UpdateCountsReducer(
    private val count: Int,
    private val hasError: Boolean,
    private val badgeCount: Int
) : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(hasSelection = count > 0, hasError = hasError, badgeCount = badgeCount)
}
