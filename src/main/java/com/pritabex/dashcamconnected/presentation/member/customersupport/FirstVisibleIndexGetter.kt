/*
 * Wraps a LazyListState as a () -> Int that reads the first visible item index again on each call.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.foundation.lazy.LazyListState

internal class FirstVisibleIndexGetter(
    private val state: LazyListState
) : () -> Int {
    override fun invoke(): Int {
        return state.firstVisibleItemIndex
    }
}
