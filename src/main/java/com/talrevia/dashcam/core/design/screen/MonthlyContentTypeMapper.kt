/*
 * Turns an item-based contentType function into an index-based one by reading items[index] and
 * passing that item on.
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState

private class MonthlyContentTypeMapper(
    private val contentType: (MonthlyInfoUiState) -> Any?,
    private val items: List<MonthlyInfoUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
