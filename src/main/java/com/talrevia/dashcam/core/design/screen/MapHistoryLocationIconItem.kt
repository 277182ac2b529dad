/*
 * Row content that draws the list location icon followed by a 4 dp gap, as a RowScope extension
 * used inside a Row.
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

object MapHistoryLocationIconItem {
    @Composable
    fun RowScope.drawLocationIcon() {
        DrawableImage(R.drawable.conre_ic_list_location)
        // Keeps a fixed 4 dp space between the icon and the rest of the row.
        Spacer(modifier = Modifier.width(4.dp))
    }
}
