/*
 * Draws one row of a daily lazy list by passing that row's data and callbacks to MyDriveDailyItem.
 * Selection is shown by comparing the row index with the shared selectedIndex state. A tap scrolls
 * listState to the row and then calls onScroll, and the end of the item's animation rewrites
 * contentPadding and hides the overlay, so those states are shared with the owning screen.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.model.DailyInfoUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.DateTimeFormat

private class DailyIndexedItemContent(
    private val days: List<DailyInfoUiState>,
    private val dateFormat: DateTimeFormat<LocalDate>,
    private val isSelectable: Boolean,
    private val isExpanded: Boolean,
    private val firstText: String,
    private val secondText: String,
    private val onItemClick: (Int) -> Unit,
    private val onItemTap: (Int) -> Unit,
    private val leadingSlot: @Composable (Int) -> String,
    private val trailingSlot: @Composable (LocalDate) -> String,
    private val selectedIndex: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val onScroll: () -> Unit,
    private val listState: LazyListState,
    private val items: List<DailyInfoUiState>,
    private val listWidth: MutableState<Dp>,
    private val contentPadding: MutableState<Dp>,
    private val overlayVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Row data comes from days, while items is only used to check whether the selected row is
        // the last one.
        val item = days[index]
        val isSelected = (index == selectedIndex.intValue)
        // The scroll calls suspend, so they run in coroutineScope, and onScroll is called only
        // after the scroll call returns.
        val handleItemClick: () -> Unit = {
            coroutineScope.launch {
                // When isSelectable is true the list animates to the row; otherwise it jumps there
                // at once.
                if (isSelectable) {
                    listState.animateScrollToItem(index)
                } else {
                    listState.scrollToItem(index)
                }
                onScroll()
            }
        }

        MyDriveDailyItem(
            info = item,
            dateTextFormat = dateFormat,
            isSelected = isSelected,
            isNoAnimation = isSelectable,
            isMiles = isExpanded,
            drivingDistanceText = firstText,
            drivingTimeText = secondText,
            onClickItem = handleItemClick,
            onClickDetail = { onItemClick(index) },
            onLongClickItem = { onItemTap(index) },
            onAnimationFinished = {
                val offset = if (selectedIndex.intValue == items.lastIndex) {
                    // A selected last row takes the larger offset. For example, a listWidth of
                    // 300.dp gives a padding of 182.dp here and 220.dp otherwise, and a width
                    // smaller than the offset is clamped to 0.dp.
                    118.dp
                } else {
                    80.dp
                }
                contentPadding.value = (listWidth.value - offset).coerceAtLeast(0.dp)
                overlayVisible.value = false
            },
            onItemTimeText = leadingSlot,
            getDaysAgoText = trailingSlot,
        )
    }
}
