package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 스크롤 상태 컬렉터 — 스크롤 중이면 오버레이를 표시하고, 스크롤이 멈추면 첫 번째로 보이는 아이템에
 * 맞춰 정렬한 뒤 인덱스 변화에 따라 오버레이 표시 여부와 현재 인덱스를 갱신한다.
 */
private class ScrollIndexCollector(
    private val ignoreScroll: Boolean,
    private val listState: LazyListState,
    private val onIndexChanged: (Int) -> Unit,
    private val overlayVisible: MutableState<Boolean>,
    private val scrollIndex: MutableIntState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleScrollState(value)
    }

    private suspend fun handleScrollState(value: Boolean) {
        // Scrolling always shows the overlay; settle handling runs only when ignoreScroll is
        // false, otherwise the overlay is left as is.
        if (value) {
            overlayVisible.value = true
        } else if (!ignoreScroll) {
            // 화면에 보이는 아이템 인덱스 얻기
            val position = listState.firstVisibleItemIndex
            if (listState.firstVisibleItemScrollOffset > 0) {
                // 부분적으로 가려진 경우엔 해당 아이템 위치로 보정 스크롤
                listState.animateScrollToItem(index = position)
            }

            if (position != scrollIndex.intValue) {
                // Called before scrollIndex is updated, so scrollIndex still holds the previous
                // index here.
                onIndexChanged(position)
                overlayVisible.value = true
            } else {
                overlayVisible.value = false
            }
            scrollIndex.intValue = position
        }
    }
}
