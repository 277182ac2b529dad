/*
 * Picks the leading icon of a row: a checkbox in selection mode, otherwise the item's custom icon,
 * each followed by an 8 dp spacer; with neither, nothing is drawn.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

class MultiLineIconContent(
    private val isSelectionMode: Boolean,
    private val selectedItems: List<ShockHistoryUiData>,
    private val data: ShockHistoryUiData
) {
    @Composable
    fun RowScope.ContentRow() {
        if (isSelectionMode) {
            DrawableImage(
                resId = if (selectedItems.contains(data)) {
                    R.drawable.conre_selection_checkbox_sel
                } else {
                    R.drawable.conre_selection_checkbox_nor
                }
            )
            Spacer(modifier = Modifier.width(8.dp))
        } else if (data.customIcon != null) {
            DrawableImage(
                resId = data.customIcon
            )
            Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))
        }
    }
}
