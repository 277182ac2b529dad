/*
 * Draws the leading status icon of a shock history row from its iconType. Each listed value picks
 * its own drawable, and any other value falls back to the plain shock icon. When the item has a
 * custom icon, nothing is drawn here, not even the gap.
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

internal class ShockHistoryIconSlot(
    private val item: ShockHistoryUiData
) {
    @Composable
    fun RowScope.RenderItemIcon() {
        if (item.customIcon == null) {
            // Matching is on exact strings, so a value such as "03" or " 3" falls to the default
            // icon.
            val iconRes = when (item.iconType) {
                "3" -> R.drawable.conre_ic_notice_bigshock
                "4" -> R.drawable.conre_ic_notice_sos
                "5" -> R.drawable.conre_ic_notice_ai_warning
                "6" -> R.drawable.conre_ic_notice_ai_shock
                "7" -> R.drawable.conre_ic_notice_move
                else -> R.drawable.conre_ic_notice_shock
            }

            DrawableImage(iconRes)
            Spacer(Modifier.width(4.dp))
        }
    }
}
