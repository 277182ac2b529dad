/*
 * Renders the trailing part of a shock history row: an optional remote-play button when the row is
 * unlocked, then a mirrored arrow, with fixed gaps between them. The button appears only when
 * remote play is allowed, the item is remote-playable and its iconType is not "3".
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import com.talrevia.dashcam.core.design.utils.mirror

internal class ShockHistoryActionSlot(
    private val isLocked: Boolean,
    private val item: ShockHistoryUiData,
    private val canRemotePlay: Boolean,
    private val isPlaying: Boolean,
    private val onPlayClick: (() -> Unit)?,
    private val onButtonClick: (() -> Unit)?,
) {
    @Composable
    fun RowScope.RenderActionRow() {
        Spacer(Modifier.width(8.dp))

        if (!isLocked) {
            // Matches the same iconType value that the icon slot draws with the big shock icon.
            val isBigShock = item.iconType == "3"

            if (canRemotePlay && !isBigShock && item.isRemotePlayable) {
                // No ripple feedback while playback is already running
                val indication: IndicationNodeFactory? = if (!isPlaying) ripple(bounded = true) else null
                RemotePlayButton(
                    indication = indication,
                    onClick = remember(isPlaying, onPlayClick) {
                        RemotePlayClickAction(isPlaying, onPlayClick)
                    },
                    onLongClick = onButtonClick
                )
            }

            // This gap is added even when no button is drawn. An unlocked row with no button
            // therefore gets 16 dp before the arrow, and a locked row gets 8 dp.
            Spacer(Modifier.width(8.dp))
        }

        DrawableImage(
            resId = R.drawable.conre_ic_arrow_big_right_nor,
            modifier = Modifier.mirror().align(Alignment.CenterVertically),
        )
        Spacer(Modifier.width(4.dp))
    }
}
