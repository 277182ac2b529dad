package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.lazy.LazyListState

/**
 * 리스트가 스크롤 중인지 여부를 반환하는 probe.
 */
private class ScrollInProgressProbe(private val listState: LazyListState) : () -> Boolean {
    /**
     * Backed by snapshot state, so a snapshotFlow over this emits on each change.
     */
    override fun invoke(): Boolean = listState.isScrollInProgress
}
