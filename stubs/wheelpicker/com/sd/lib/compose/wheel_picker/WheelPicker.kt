// Stand-in for the compose wheel picker com.sd.lib.compose.wheel_picker (not served): a snapping vertical
// list with the members this app calls.
package com.sd.lib.compose.wheel_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class FWheelPickerState(initialIndex: Int = 0) {
    internal val lazyListState = LazyListState(initialIndex)
    internal var itemSizePx by mutableIntStateOf(0)

    /** The index at the centre of the wheel, read live while it scrolls. */
    val currentIndexSnapshot: Int
        get() {
            val half = itemSizePx / 2
            return lazyListState.firstVisibleItemIndex + if (half > 0 && lazyListState.firstVisibleItemScrollOffset > half) 1 else 0
        }

    /**
     * In this stub this is the same live value as currentIndexSnapshot, so it changes while the
     * wheel scrolls; in the library, currentIndex is the settled index and changes only once
     * scrolling stops.
     */
    val currentIndex: Int get() = currentIndexSnapshot

    suspend fun animateScrollToIndex(index: Int) = lazyListState.animateScrollToItem(index)
}

@Composable
fun rememberFWheelPickerState(initialIndex: Int = 0): FWheelPickerState = remember { FWheelPickerState(initialIndex) }

interface FWheelPickerContentScope {
    val state: FWheelPickerState
}

interface FWheelPickerDisplayScope : FWheelPickerContentScope {
    @Composable
    fun Content(index: Int)
}

/** Two dividers that frame the centre row. */
@Composable
fun FWheelPickerFocusVertical(
    modifier: Modifier = Modifier,
    dividerSize: Dp = 1.dp,
    dividerColor: Color = Color(0xFFDDDDDD),
) {
    Column(modifier) {
        Spacer(Modifier.fillMaxWidth().height(dividerSize).background(dividerColor))
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.fillMaxWidth().height(dividerSize).background(dividerColor))
    }
}

@Composable
fun FVerticalWheelPicker(
    count: Int,
    modifier: Modifier = Modifier,
    state: FWheelPickerState = rememberFWheelPickerState(),
    itemHeight: Dp = 35.dp,
    unfocusedCount: Int = 2,
    userScrollEnabled: Boolean = true,
    focus: @Composable () -> Unit = { FWheelPickerFocusVertical() },
    display: @Composable FWheelPickerDisplayScope.(index: Int) -> Unit = { Content(it) },
    content: @Composable FWheelPickerContentScope.(index: Int) -> Unit,
) {
    state.itemSizePx = with(LocalDensity.current) { itemHeight.roundToPx() }
    val displayScope = remember(state, content) {
        object : FWheelPickerDisplayScope {
            override val state = state

            @Composable
            override fun Content(index: Int) = content(index)
        }
    }
    Box(modifier.height(itemHeight * (unfocusedCount * 2 + 1)), contentAlignment = Alignment.Center) {
        LazyColumn(
            state = state.lazyListState,
            contentPadding = PaddingValues(vertical = itemHeight * unfocusedCount),
            flingBehavior = rememberSnapFlingBehavior(state.lazyListState),
            userScrollEnabled = userScrollEnabled,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(count) { index ->
                Box(Modifier.height(itemHeight), contentAlignment = Alignment.Center) {
                    displayScope.display(index)
                }
            }
        }
        Box(Modifier.fillMaxWidth().height(itemHeight)) { focus() }
    }
}
