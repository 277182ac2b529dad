/*
 * Draws the list location icon fully transparent, followed by a 4 dp gap, so it takes the same
 * width as the visible version while showing nothing.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object MapHistoryTransparentIconItem {
    @Composable
    fun RowScope.drawTransparentLocationIcon() {
        DrawableImage(
            resId = R.drawable.conre_ic_list_location,
            modifier = Modifier.alpha(0f),
        )
        Spacer(modifier = Modifier.width(4.dp))
    }
}
