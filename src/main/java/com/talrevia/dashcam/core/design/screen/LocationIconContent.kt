/*
 * Draws the location icon followed by a 4 dp spacer at the start of a row, but only when the item
 * has no custom icon.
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

class LocationIconContent(
    private val data: ShockHistoryUiData
) {
    @Composable
    fun RowScope.ContentRow() {
        // A non-null customIcon suppresses both the icon and its spacer, leaving the row
        // unchanged.
        if (data.customIcon == null) {
            DrawableImage(
                resId = R.drawable.conre_ic_list_location
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}
