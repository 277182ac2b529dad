/*
 * Wraps an item-based key function so that a lazy list can ask for keys by index; each call reads
 * items[index].
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState

private class MonthlyKeyMapper(
    private val key: (MonthlyInfoUiState) -> Any,
    private val items: List<MonthlyInfoUiState>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
