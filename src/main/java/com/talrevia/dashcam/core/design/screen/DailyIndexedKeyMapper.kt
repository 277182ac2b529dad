/*
 * Turns a key function that takes an index and an item into the index-only key lambda that a lazy
 * list expects.
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.DailyInfoUiState

private class DailyIndexedKeyMapper(
    private val key: (Int, DailyInfoUiState) -> Any,
    private val items: List<DailyInfoUiState>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
