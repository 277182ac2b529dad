/*
 * Launches a coroutine in the given scope that animates the list state to the bound index, calling
 * onTop first when scrollToTop is set; invoke returns before the animation finishes.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToItemAction(
    private val scope: CoroutineScope,
    private val scrollToTop: Boolean,
    private val onTop: () -> Unit,
    private val state: LazyListState,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            if (scrollToTop) {
                // onTop runs inside the coroutine, before the scroll animation starts.
                onTop()
            }
            state.animateScrollToItem(index)
        }
    }
}
