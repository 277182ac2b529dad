/*
 * Draws one monthly list row by showing items[index] through MyDriveMonthlyItem with the shared
 * date format.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.DateTimeFormat

private class MonthlyItemContent(
    private val items: List<MonthlyInfoUiState>,
    private val dateFormat: DateTimeFormat<LocalDate>,
    private val onSelect: (drivingId: String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A long click passes the row's drivingId to onSelect, not its index, so callers find the
        // entry by that id.
        MyDriveMonthlyItem(
            item = item,
            format = dateFormat,
            onLongClick = { onSelect(item.drivingId) },
        )
    }
}
